/*
 * Fetches the GPS trace for one manifest through the Retrofit endpoint, wrapped in a
 * RetrofitApiCall tied to the provider's scheduler.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.api.call.RetrofitApiCall
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.body.GpsTraceDownloadResponseJson
import app.core.GpsTraceDownloadApi

internal class GpsTraceDownloadApiAdapter(
    private val provider: AndroidActiveManifestApiProvider,
) : GpsTraceDownloadApi {

    override fun getGpsTrace(manifestUuid: String): ApiCall<GpsTraceDownloadResponseJson> {
        // The manifest UUID is captured by the lambda, and the request runs only when
        // RetrofitApiCall invokes it.
        val call = RetrofitApiCall(
            provider.apiConfig,
            { provider.retrofitProvider.gpsTraceDownload.getGpsTrace(manifestUuid) },
        )
        return call.cancelHandle
    }
}
