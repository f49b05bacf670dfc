package com.garnofen.drive.api.endpoint.location;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.body.GpsTraceDownloadResponseJson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/***
 * Interface for Retrofit generator to generate
 * {@link retrofit2.http.GET} API method for GPS trace download
 */
@RetrofitApi
public interface GpsTraceDownloadRetrofitApi {
    /**
     * The manifest UUID is sent as the manifestUuid query parameter; the response is not wrapped
     * in DataJson.
     */
    @GET("location/gps")
    Call<GpsTraceDownloadResponseJson> getGpsTrace(@Query("manifestUuid") String uuid);
}
