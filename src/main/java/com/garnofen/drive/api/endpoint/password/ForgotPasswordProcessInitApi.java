/*
 * Declares a Retrofit POST to password/reset that sends a DataJson-wrapped request and returns a
 * DataJson-wrapped response. Sibling interfaces in this package post to the verify-token and
 * update sub-paths of the same resource.
 */
package com.garnofen.drive.api.endpoint.password;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitRequestJson;
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordProcessInitResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface ForgotPasswordProcessInitApi {
    @POST("password/reset")
    public Call<DataJson<ForgotPasswordProcessInitResponseJson>> initialiseForgotPasswordProcess(
            @Body DataJson<ForgotPasswordProcessInitRequestJson> request);
}
