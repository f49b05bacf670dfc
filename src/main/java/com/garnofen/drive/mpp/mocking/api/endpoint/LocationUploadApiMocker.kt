package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.EventStore
import app.core.LocationUploadApi
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson

class LocationUploadApiMocker : GarnoFenApiServiceMocker() {

    val locationRecorder = EventStore<AnyJson, Any?>()

    fun createMockApi() = object : LocationUploadApi {
        override fun uploadGpsEvents(body: DataJson<AnyJson>): ApiCall<AnyJson> {
            // requireData fails fast on a body without data, before anything else is recorded.
            locationRecorder.recordRequest(body.requireData)
            return executeDataCall {
                // Every upload gets the same empty object back, recorded as the response.
                buildLocationResponse().also(locationRecorder::recordResponse)
            }
        }
    }

    private fun buildLocationResponse(): AnyJson {
        return AnyJson()
    }
}
