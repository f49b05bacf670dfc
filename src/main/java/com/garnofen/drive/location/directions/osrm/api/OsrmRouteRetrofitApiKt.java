/*
 * Calls getRoute with fixed options: no hints, polyline geometry, full overview and no steps. Only
 * the coordinates are left to the caller.
 */
package com.garnofen.drive.location.directions.osrm.api;

import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRouteApiResponse;

import retrofit2.Call;

public final class OsrmRouteRetrofitApiKt {
    public static final Call<OsrmRouteApiResponse> getRouteWithDefaults(OsrmRouteRetrofitApi osrmRouteRetrofitApi, String str) {
        return osrmRouteRetrofitApi.getRoute(str, false, "polyline", "full", false);
    }
}
