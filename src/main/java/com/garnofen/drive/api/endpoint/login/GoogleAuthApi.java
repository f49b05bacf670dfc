/*
 * Retrofit endpoint that sends a Google auth request to oauth/google as a JSON POST and gets back
 * a GoogleAuthResponseBody, both wrapped in DataJson.
 */
package com.garnofen.drive.api.endpoint.login;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.GoogleAuthRequestBody;
import com.garnofen.drive.mpp.api.model.body.GoogleAuthResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface GoogleAuthApi {
    @POST("oauth/google")
    Call<DataJson<GoogleAuthResponseBody>> postLoginData(
            @Body DataJson<GoogleAuthRequestBody> loginRequest
    );
}
