/*
 * Generates fake GPS traces. Each call starts a new walk from the same start point, so two traces
 * never join up.
 */
package com.garnofen.drive.mpp.mocking.api.service

import app.core.Timestamp
import com.garnofen.drive.mpp.mocking.Fakist

/**
 * The mock backend's GPS trace: a random walk through Dublin, one point every ten seconds, ending
 * at the clock's current time.
 */
class GpsTraceSource(private val clock: () -> Timestamp) {

    data class Point(val latitude: Double, val longitude: Double, val timestamp: Timestamp)

    data class Trace(val events: List<Point>)

    private val fakist = Fakist.instance

    /** A trace of [count] points, oldest first. */
    fun fetchPoints(count: Int): Trace {
        val end = clock()
        var latitude = START_LATITUDE
        var longitude = START_LONGITUDE
        // Counts steps back from count - 1 down to 0. With count 3 the times are end - 20 s, end -
        // 10 s and end; a count of zero or less gives an empty trace.
        val points = (count - 1 downTo 0).map { stepsBack ->
            latitude += fakist.randomDouble(-STEP, STEP)
            longitude += fakist.randomDouble(-STEP, STEP)
            Point(latitude, longitude, end.plusSeconds(-stepsBack * 10L))
        }
        return Trace(points)
    }

    private companion object {
        const val START_LATITUDE = 53.3498
        const val START_LONGITUDE = -6.2603
        // About 50 m in each direction at most.
        const val STEP = 0.0005
    }
}
