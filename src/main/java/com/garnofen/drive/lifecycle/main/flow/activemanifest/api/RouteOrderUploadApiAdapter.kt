/*
 * Uploads a route order through the Retrofit endpoint, wrapped in a RetrofitApiCall tied to the
 * provider's scheduler.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadRequestJson
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.route.RouteOrderUploadResponseJson
import app.core.RouteOrderUploadApi

internal class RouteOrderUploadApiAdapter(
    private val provider: AndroidActiveManifestApiProvider,
) : RouteOrderUploadApi {

    override fun uploadRouteOrder(requestBody: RouteOrderUploadRequestJson): ApiCall<RouteOrderUploadResponseJson> {
        // Unlike most adapters here, the body is passed without a DataJson wrapper; the lambda
        // sends it only when RetrofitApiCall invokes it.
        val call = RetrofitApiCall(
            provider.apiConfig,
            { provider.retrofitProvider.routeOrderUpload.uploadRouteOrder(requestBody) },
        )
        return call.cancelHandle
    }
}
