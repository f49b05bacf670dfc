/*
 * Declares a Retrofit POST to password/reset/update carrying a DataJson-wrapped request. The reply
 * is read as an untyped DataJson<AnyJson>, so callers get no typed fields back.
 */
package com.garnofen.drive.api.endpoint.password;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.AnyJson;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordUpdatePasswordRequestJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface ForgotPasswordUpdatePasswordApi {
    @POST("password/reset/update")
    public Call<DataJson<AnyJson>> updatePassword (
            @Body final DataJson<ForgotPasswordUpdatePasswordRequestJson> body
    );
}
