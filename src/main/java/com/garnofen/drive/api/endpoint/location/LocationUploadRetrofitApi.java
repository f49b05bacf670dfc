package com.garnofen.drive.api.endpoint.location;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.AnyJson;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.LocationUploadRequestJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/***
 * Interface for Retrofit generator to generate
 * {@link retrofit2.http.POST} API method for GPS upload
 */
@RetrofitApi
public interface LocationUploadRetrofitApi {
    /**
     * Posts wrapped GPS events; the reply is also wrapped in DataJson, holding AnyJson.
     */
    @POST("location/gps")
    Call<DataJson<AnyJson>> uploadGpsEvents(@Body DataJson<LocationUploadRequestJson> request);
}
