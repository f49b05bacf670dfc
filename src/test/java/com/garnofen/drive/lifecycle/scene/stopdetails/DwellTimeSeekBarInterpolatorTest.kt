/*
 * Checks the dwell-time slider's two-way mapping between seconds and steps, which grows coarser as
 * the times get longer.
 */
package com.garnofen.drive.lifecycle.scene.stopdetails

import app.core.Duration
import org.junit.Assert.assertEquals
import org.junit.Test

class DwellTimeSeekBarInterpolatorTest {

    private val interpolator = DwellTimeSeekBarInterpolator()

    @Test
    fun theDwellSliderStepsGrowWithTheTimeAndMapBothWays() {
        // Pairs match by position: 90 s is step 15 and 180 s is step 22, while 1500 s is step 45
        // and 3000 s is step 50.
        val seconds = listOf(0, 5, 60, 90, 180, 480, 1200, 1500, 3000)
        val steps = listOf(0, 1, 12, 15, 22, 32, 44, 45, 50)

        assertEquals(steps, seconds.map { interpolator.convertDurationToProgress(Duration.seconds(it)) })
        assertEquals(seconds.map { it.toLong() }, steps.map { interpolator.convertSeekBarProgressToDwellTime(it).seconds })
    }

    @Test
    fun partStepsAndNegativeTimesRoundDown() {
        // 93 s stays on step 15, the step for 90 s.
        assertEquals(15, interpolator.convertDurationToProgress(Duration.seconds(93)))
        assertEquals(0, interpolator.convertDurationToProgress(Duration(-4000)))
    }
}
