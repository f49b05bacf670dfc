/*
 * Accepts GPS event uploads. Each unwrapped payload is recorded in locationRecorder, and the call
 * is answered with an empty AnyJson that is recorded as its response.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.EventStore
import app.core.LocationUploadApi
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.LocationUploadRequestJson

class LocationUploadApiMocker : GarnoFenApiServiceMocker() {

    val locationRecorder = EventStore<LocationUploadRequestJson, Any?>()

    fun createMockApi() = object : LocationUploadApi {
        override fun uploadGpsEvents(requestBody: DataJson<LocationUploadRequestJson>): ApiCall<AnyJson> {
            locationRecorder.recordRequest(requestBody.requireData)
            return executeDataCall {
                buildLocationResponse().also(locationRecorder::recordResponse)
            }
        }
    }

    /**
     * A new empty object is built on each call, and no part of the upload is echoed back.
     */
    private fun buildLocationResponse(): AnyJson {
        return AnyJson()
    }
}
