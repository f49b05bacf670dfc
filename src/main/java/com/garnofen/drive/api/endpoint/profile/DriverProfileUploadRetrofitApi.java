/*
 * Declares a Retrofit POST to account/profile that sends a DataJson-wrapped profile and returns a
 * DataJson-wrapped response. It pairs with the download interface, which issues a GET on the same
 * path.
 */
package com.garnofen.drive.api.endpoint.profile;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadRequestJson;
import com.garnofen.drive.mpp.api.model.body.DriverProfileUploadResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface DriverProfileUploadRetrofitApi {
    @POST("account/profile")
    public Call<DataJson<DriverProfileUploadResponseJson>> uploadDriverProfile(
            @Body DataJson<DriverProfileUploadRequestJson> request
    );
}
