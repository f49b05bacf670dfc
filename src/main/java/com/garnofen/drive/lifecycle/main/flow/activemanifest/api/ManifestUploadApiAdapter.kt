/*
 * Uploads a manifest creation request through the Retrofit endpoint and returns the upload
 * response as an ApiCall tied to the provider's shared scheduler.
 */
package com.garnofen.drive.lifecycle.main.flow.activemanifest.api

import com.garnofen.drive.api.call.RetrofitApiCall
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.ManifestCreatorRequestJson
import app.core.ApiCall
import com.garnofen.drive.mpp.api.model.body.ManifestUploadResponseJson
import app.core.ManifestUploadApi

internal class ManifestUploadApiAdapter(
    private val provider: AndroidActiveManifestApiProvider,
) : ManifestUploadApi {

    override fun uploadManifest(requestBody: DataJson<ManifestCreatorRequestJson>): ApiCall<ManifestUploadResponseJson> {
        // The lambda delays the Retrofit call until RetrofitApiCall invokes it, and the body it
        // captures is the one passed here; the returned handle is cast to the response type.
        val call = RetrofitApiCall(
            provider.apiConfig,
            { provider.retrofitProvider.manifestUpload.uploadManifest(requestBody) },
        )
        return call.cancelHandle as ApiCall<ManifestUploadResponseJson>
    }
}
