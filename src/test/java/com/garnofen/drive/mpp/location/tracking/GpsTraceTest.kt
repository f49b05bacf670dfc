/*
 * Checks that GpsTrace finds the recorded point whose time is nearest a given time. This holds
 * whatever order the events came in, and for times before or after the trace.
 */
package com.garnofen.drive.mpp.location.tracking

import app.core.GeoPointWithId
import app.core.GpsEvent
import app.core.InstantTimePoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.Instant

class GpsTraceTest {

    private fun at(second: Long) = InstantTimePoint(Instant.ofEpochSecond(second))

    private fun trace(vararg seconds: Long) =
        GpsTrace(seconds.map { GpsEvent(GeoPointWithId("p$it", 51.0, -2.0 + it / 1000.0), at(it)) })

    private fun nearest(trace: GpsTrace, second: Long) = trace.findNearest(at(second)).timestamp.toEpochSeconds()

    @Test
    fun theDriversPositionAtATimeIsTheClosestRecordedPoint() {
        val even = trace(600, 0, 100, 200, 300, 400)
        val odd = trace(0, 100, 200, 300, 400)

        assertEquals(listOf(0L, 0, 100, 300, 300, 600), listOf(-50L, 10, 90, 260, 340, 900).map { nearest(even, it) })
        // 150 lies 50 s from both 100 and 200, and the earlier point wins the tie.
        assertEquals(listOf(0L, 100, 100, 200, 400), listOf(40L, 60, 150, 210, 390).map { nearest(odd, it) })
        assertEquals(100L, nearest(trace(0, 100, 200), 130))
    }

    @Test
    fun aTraceNeedsTwoPoints() {
        assertNull(GpsTrace.createOrNull(listOf(GpsEvent(GeoPointWithId("a", 51.0, -2.0), at(0)))))
    }
}
