/*
 * Declares a Retrofit POST to route/reorder that sends a route order and reads the reply as a
 * RouteOrderUploadResponseJson. Neither side is wrapped in DataJson, unlike most endpoints here.
 */
package com.garnofen.drive.api.endpoint.optimise;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadRequestJson;
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadResponseJson;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@RetrofitApi
public interface RouteOrderUploadRetrofitApi {
    @POST("route/reorder")
    public Call<RouteOrderUploadResponseJson> uploadRouteOrder(
            @Body RouteOrderUploadRequestJson request);
}
