/*
 * Queries the status of one route-optimisation task through the Retrofit endpoint, wrapped in a
 * RetrofitApiCall tied to the provider's scheduler.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.api.call.RetrofitApiCall
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.body.RoTaskStatusResponseBody
import app.core.RouteOptimisationApi
import com.garnofen.drive.mpp.api.model.DataJson

internal class RouteOptimisationApiAdapter(
    private val provider: AndroidActiveManifestApiProvider,
) : RouteOptimisationApi {

    override fun getRouteOptimisationStatus(roTaskId: String): ApiCall<DataJson<RoTaskStatusResponseBody>> {
        // The task id is captured by the lambda, which RetrofitApiCall invokes to run the request;
        // a new wrapper is made per query.
        val call = RetrofitApiCall(
            provider.apiConfig,
            { provider.retrofitProvider.routeOptimisation.getRouteOptimisationStatus(roTaskId) },
        )
        return call.cancelHandle
    }
}
