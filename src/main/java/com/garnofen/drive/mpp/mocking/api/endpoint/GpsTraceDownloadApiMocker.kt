/*
 * Serves a fake GPS trace for a manifest. The requested uuid is recorded. Points from the injected
 * GpsTraceSource are then turned into device locations and converted into trace JSON by the
 * mapper, and the finished response is recorded as well.
 */
package com.garnofen.drive.mpp.mocking.api.endpoint

import app.core.ApiCall
import app.core.EventStore
import app.core.DeviceLocation as GeoLocation
import app.core.GpsTraceMapper as GpsTraceConverter
import app.core.GpsTraceDownloadApi
import com.garnofen.drive.mpp.mocking.api.service.GpsTraceSource
import com.garnofen.drive.mpp.api.model.body.GpsTraceDownloadResponseJson

class GpsTraceDownloadApiMocker(
        private val gpsTraceSource: GpsTraceSource
) : GarnoFenApiServiceMocker() {

    private val gpsTraceConverter = GpsTraceConverter()

    val gpsTraceRecorder = EventStore<String, Any?>()

    fun createMockApi() = object : GpsTraceDownloadApi {
        override fun getGpsTrace(manifestUuid: String): ApiCall<GpsTraceDownloadResponseJson> {
            gpsTraceRecorder.recordRequest(manifestUuid)
            return executeRawCall {
                buildGpsTraceResponse(manifestUuid).also(gpsTraceRecorder::recordResponse)
            }
        }
    }

    private fun buildGpsTraceResponse(manifestUuid: String): GpsTraceDownloadResponseJson {
        // The source is queried without the manifest uuid. The trace content therefore does not
        // vary with the manifest asked for; only the response's uuid field does.
        val events = gpsTraceSource.fetchPoints(1000).events.map { point ->
            GeoLocation.create(point.latitude, point.longitude, point.timestamp)
        }
        val gpsTraceJson = gpsTraceConverter.convert(events)
        return GpsTraceDownloadResponseJson(manifestUuid, gpsTraceJson)
    }
}
