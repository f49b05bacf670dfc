/*
 * Declares a Retrofit GET that fetches the status of a single route-optimisation task by its id,
 * returned inside a DataJson envelope.
 */
package com.garnofen.drive.api.endpoint.optimise;

import com.garnofen.drive.api.endpoint.RetrofitApi;
import com.garnofen.drive.mpp.api.model.DataJson;
import com.garnofen.drive.mpp.api.model.body.RoTaskStatusResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

@RetrofitApi
public interface RouteOptimisationRetrofitApi {
    /**
     * The roTaskId argument is substituted into the {roTaskId} segment, and Retrofit URL-encodes
     * it by default.
     */
    @GET("route/task/{roTaskId}")
    Call<DataJson<RoTaskStatusResponseBody>> getRouteOptimisationStatus(
            @Path("roTaskId") String roTaskId
    );
}
