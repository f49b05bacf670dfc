/*
 * Declares a Retrofit POST to register that sends a DataJson-wrapped account-creation request and
 * returns a typed DataJson-wrapped response.
 */
package com.garnofen.drive.api.endpoint.signup;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.CreateAccountRequestJson;
import com.garnofen.drive.mpp.api.model.body.CreateAccountResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface AccountRegistrationApi {
    @POST("register")
    public Call<DataJson<CreateAccountResponseJson>> postSignUpRequest(
            @Body DataJson<CreateAccountRequestJson> request
    );
}
