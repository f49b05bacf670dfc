/*
 * Retrofit endpoint that POSTs a DataJson-wrapped LoginRequestJson, such as the one
 * LoginRequestConverter builds, to login and reads the LoginResponseJson back inside DataJson.
 */
package com.garnofen.drive.api.endpoint.login;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.LoginRequestJson;
import com.garnofen.drive.mpp.api.model.LoginResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface LoginRetrofitApi {

    @POST("login")
    Call<DataJson<LoginResponseJson>> postLoginData(
            @Body DataJson<LoginRequestJson> loginRequest
    );
}
