/*
 * Decodes a version-1 GPS trace JSON into GPS events. Coordinates come from an encoded polyline,
 * and timestamps come from a ';'-separated string of millisecond deltas. Each location is paired
 * with the timestamp at the same index.
 */
package com.garnofen.drive.mpp.location.tracking

import app.core.GpsEvent
import app.core.PolylineCodec
import app.core.Timestamp
import com.garnofen.drive.mpp.api.model.GpsTraceJson
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.util.time.DateTimeValue

class GpsTraceJsonDecoder {

    /**
     * Locations and timestamps are paired by index; when the counts differ, the extras of the
     * longer list are dropped.
     */
    fun decode(json: GpsTraceJson): List<GpsEvent> {
        // Any version other than 1 is rejected before the payload is read.
        if (json.version != 1)
            throw IllegalArgumentException("Cannot decode GPS trace - expecting JSON version 1")

        @Suppress("UNCHECKED_CAST")
        val locations = PolylineCodec.decodePolyline(json.encodedPolyline, 5) as List<GeoPoint>
        val timestamps = parseTimestamps(json.timestamps)

        return arrayListOf<GpsEvent>().apply {
            locations.zip(timestamps).forEach { locationAndTime ->
                add(
                    GpsEvent(
                        locationAndTime.first,
                        locationAndTime.second
                    )
                )
            }
        }
    }

    // Each ';'-separated value is a delta added to the previous timestamp
    private fun parseTimestamps(timestamps: String): List<Timestamp> {
        // A blank timestamp string yields no timestamps, so decode then returns an empty list.
        if (timestamps.isBlank()) {
            return emptyList()
        }
        return arrayListOf<Timestamp>().apply {
            // The first delta is counted from epoch, so it is an absolute value. For example,
            // "1000;250;250" gives 1000, 1250 and 1500 ms after epoch.
            var prevTimestamp: Timestamp = DateTimeValue.epoch()

            timestamps
                .split(";")
                .forEach { deltaString ->
                    val timestamp = prevTimestamp.plusMillis(deltaString.toLong())
                    prevTimestamp = timestamp
                    add(timestamp)
                }
        }
    }
}
