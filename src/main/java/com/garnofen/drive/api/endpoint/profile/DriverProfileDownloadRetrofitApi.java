/*
 * Declares a parameterless Retrofit GET on account/profile returning a DataJson-wrapped profile.
 * The upload interface POSTs to the same path.
 */
package com.garnofen.drive.api.endpoint.profile;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.DriverProfileDownloadResponseJson;

import retrofit2.Call;
import retrofit2.http.GET;

@RetrofitApi
public interface DriverProfileDownloadRetrofitApi {
    @GET("account/profile")
    public Call<DataJson<DriverProfileDownloadResponseJson>> fetchDriverProfile();
}
