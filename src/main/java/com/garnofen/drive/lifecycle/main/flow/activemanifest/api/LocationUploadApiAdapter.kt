/*
 * Uploads a batch of GPS events through the Retrofit endpoint, wrapped in a RetrofitApiCall tied
 * to the provider's shared scheduler.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.LocationUploadRequestJson
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.AnyJson
import app.core.LocationUploadApi

internal class LocationUploadApiAdapter(
    private val provider: AndroidActiveManifestApiProvider,
) : LocationUploadApi {

    override fun uploadGpsEvents(requestBody: DataJson<LocationUploadRequestJson>): ApiCall<AnyJson> {
        // A new wrapper is built on every call, and the captured body is sent only when
        // RetrofitApiCall invokes the lambda; cancelHandle is returned as the caller's ApiCall.
        val call = RetrofitApiCall(
            provider.apiConfig,
            { provider.retrofitProvider.locationUpload.uploadGpsEvents(requestBody) },
        )
        return call.cancelHandle as ApiCall<AnyJson>
    }
}
