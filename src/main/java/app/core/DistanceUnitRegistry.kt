package app.core

import com.garnofen.drive.mpp.location.DistanceUnit

/** The distance unit of the driver's current session, updated on each session change. */
object DistanceUnitRegistry {
    /**
     * Volatile so every thread sees the latest unit. The value is METRIC until the first update,
     * and only update writes it.
     */
    @Volatile
    var current: DistanceUnit = DistanceUnit.METRIC
        private set

    fun update(unit: DistanceUnit) {
        current = unit
    }
}
