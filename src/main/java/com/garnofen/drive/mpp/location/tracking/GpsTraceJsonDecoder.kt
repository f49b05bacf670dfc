package com.garnofen.drive.mpp.location.tracking

import app.core.GpsEvent
import app.core.LatLng
import app.core.PolylineDecoder
import app.core.Timestamp
import app.core.forEachZipped
import com.garnofen.drive.mpp.api.model.GpsTraceJson
import com.garnofen.drive.mpp.util.time.Solstice

class GpsTraceJsonDecoder {

    /**
     * Locations and timestamps are paired by index; forEachZipped decides what happens to
     * unmatched extras when the counts differ.
     */
    fun decode(json: GpsTraceJson): List<GpsEvent> {
        if (json.version != 1)
            throw IllegalArgumentException("Cannot decode GPS trace - expecting JSON version 1")

        // Polyline precision 5, meaning coordinates are scaled by 10^5.
        val locations: List<LatLng> = PolylineDecoder.decode(json.encodedPolyline, 5)
        val timestamps = parseTimestamps(json.timestamps)

        return arrayListOf<GpsEvent>().apply {
            forEachZipped(locations, timestamps) { locationAndTime ->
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
        // A blank string yields no timestamps and therefore no events.
        if (timestamps.isBlank()) {
            return emptyList()
        }
        return arrayListOf<Timestamp>().apply {
            // Deltas accumulate from the epoch: "1000;500" gives epoch+1000, then epoch+1500.
            var prevTimestamp = Solstice.epoch()

            timestamps
                .split(";")
                .forEach { deltaString ->
                    val timestamp = prevTimestamp.plus(deltaString.toLong())
                    prevTimestamp = timestamp
                    add(timestamp)
                }
        }
    }
}
