/*
 * Holds an optional earliest and latest time, with static factories for Java callers.
 */
package app.core

import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * A stop's time window: arrive no earlier than earliestTime and no later than latestTime. Either
 * bound may be missing.
 */
data class TimeConstraint(val earliestTime: LocalTime?, val latestTime: LocalTime?) {
    /**
     * True when at least one bound is present; none() gives false.
     */
    val isSet: Boolean get() = earliestTime != null || latestTime != null

    companion object {
        @JvmStatic
        fun of(earliestTime: LocalTime?, latestTime: LocalTime?) = TimeConstraint(earliestTime, latestTime)

        @JvmStatic
        fun none() = TimeConstraint(null, null)
    }
}
