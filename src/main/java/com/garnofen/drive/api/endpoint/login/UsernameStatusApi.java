/*
 * Retrofit endpoint that POSTs a username request, wrapped in DataJson, to login/username-status
 * and gets the answer back as a DataJson-wrapped UsernameStatusResponseJson.
 */
package com.garnofen.drive.api.endpoint.login;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.login.UsernameStatusRequestJson;
import com.garnofen.drive.mpp.api.model.login.UsernameStatusResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface UsernameStatusApi {
    @POST("login/username-status")
    Call<DataJson<UsernameStatusResponseJson>> postUsername(@Body DataJson<UsernameStatusRequestJson> request);
}
