/*
 * Retrofit definition of the OSRM route request. The caller's coordinate string fills the path
 * after route/v1/driving, and the four options become the query parameters generate_hints,
 * geometries, overview and steps.
 */
package com.garnofen.drive.location.directions.osrm.api;

import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRouteApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OsrmRouteRetrofitApi {
    @GET("route/v1/driving/{coordinates}")
    Call<OsrmRouteApiResponse> getRoute(@Path("coordinates") String coordinates, @Query("generate_hints") boolean generateHints, @Query("geometries") String geometries, @Query("overview") String overview, @Query("steps") boolean steps);
}
