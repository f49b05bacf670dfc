/*
 * Turns device locations into the version-1 trace JSON after sorting them by recording time.
 * convert only forwards to map.
 */
package app.core

import com.garnofen.drive.mpp.api.model.GpsTraceJson

/**
 * Builds the upload form of a GPS trace (version 1): the locations as a precision-5 polyline and
 * their times as ';'-separated millisecond deltas from the epoch, in time order, as
 * GpsTraceJsonDecoder reads them back.
 */
class GpsTraceMapper {
    fun map(locations: List<DeviceLocation>): GpsTraceJson {
        val ordered = locations.sortedBy { it.recordedAt.epochMillis }
        var previous = 0L
        // The first value is the absolute time, which is the delta from 0, and each later value is
        // the gap to the one before. Times 1000, 1500 and 1800 give "1000;500;300". An empty list
        // gives an empty string.
        val timestamps = ordered.joinToString(";") { location ->
            val millis = location.recordedAt.epochMillis
            (millis - previous).also { previous = millis }.toString()
        }
        return GpsTraceJson(1, PolylineCodec.encodePolyline(ordered, 5), timestamps)
    }

    fun convert(locations: List<DeviceLocation>): GpsTraceJson = map(locations)
}
