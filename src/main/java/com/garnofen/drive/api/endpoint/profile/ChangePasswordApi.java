/*
 * Declares a Retrofit POST to account/password that sends a DataJson-wrapped request. The reply is
 * an untyped DataJson<AnyJson>, so success is judged from the call outcome rather than from typed
 * fields.
 */
package com.garnofen.drive.api.endpoint.profile;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.AnyJson;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.ChangePasswordRequestJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface ChangePasswordApi {
    @POST("account/password")
    public Call<DataJson<AnyJson>> changePassword(
            @Body final DataJson<ChangePasswordRequestJson> body
    );
}
