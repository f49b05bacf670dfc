package app.core

import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * A stop's time constraint: the earliest and the latest time of day for the visit, each optional.
 */
data class Location2(
    val startTime: LocalTime? = null,
    val endTime: LocalTime? = null,
) {
    fun hasStartTime(): Boolean = startTime != null

    fun hasEndTime(): Boolean = endTime != null

    companion object {
        /**
         * No constraint: neither bound is set.
         */
        fun none(): Location2 = Location2()
    }
}
