/*
 * Declares a Retrofit POST to password/reset/verify-token that sends a DataJson-wrapped request
 * and returns a typed DataJson-wrapped response. It shares its base path with the reset and update
 * endpoints in this package.
 */
package com.garnofen.drive.api.endpoint.password;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenRequestJson;
import com.garnofen.drive.mpp.api.model.login.ForgotPasswordVerifyTokenResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface ForgotPasswordVerifyTokenApi {
    @POST("password/reset/verify-token")
    public Call<DataJson<ForgotPasswordVerifyTokenResponseJson>> verifyForgotPasswordToken(
            @Body DataJson<ForgotPasswordVerifyTokenRequestJson> request);
}
