/*
 * Checks which stops GeoPointOutlierDetector flags as far from the rest: by distance to their
 * neighbours and, for larger sets, by distance to the centroid.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.review

import app.core.GeoPointWithId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GeoPointOutlierDetectorTest {

    /** Stops about a kilometre apart around Bristol. */
    private fun cluster(count: Int) = List(count) { i ->
        GeoPointWithId("s$i", 51.45 + (i / 4) * 0.01, -2.58 + (i % 4) * 0.015)
    }

    private val london = GeoPointWithId("london", 51.507, -0.128)

    @Test
    fun aStopFarFromAllTheOthersIsFlagged() {
        val detector = GeoPointOutlierDetector(cluster(12) + london)

        assertTrue(detector.isOutlier("london"))
        assertEquals(setOf("london"), detector.neighbourAbsoluteOutlierIds)
        assertFalse(detector.isOutlier("s5"))
        assertFalse(detector.isGlobalCheckApplicable())
    }

    @Test
    fun withFewerThanTenStopsNothingIsFlagged() {
        assertFalse(GeoPointOutlierDetector(cluster(6) + london).isOutlier("london"))
    }

    @Test
    fun fromTwentyStopsTheDistanceToTheCentroidCountsToo() {
        // Twenty-five points. The added one lies roughly 17 km from the centroid of the 6 by 4
        // grid.
        val points = cluster(24) + GeoPointWithId("bath", 51.38, -2.36)
        val detector = GeoPointOutlierDetector(points)

        assertTrue(detector.isGlobalCheckApplicable())
        assertEquals(setOf("bath"), detector.centroidStdDeviationOutlierIds)
        assertTrue(detector.isOutlier("bath"))
    }
}
