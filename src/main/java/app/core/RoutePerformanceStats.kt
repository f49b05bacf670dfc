/*
 * Route figures for distance and for driving, hiatus, waiting and total time, compared by value
 * over all five. create fills in a missing total from the three parts.
 */
package app.core

import com.garnofen.drive.mpp.location.model.Distance

class RoutePerformanceStats(
    val distance: Distance?,
    val drivingTime: Duration2?,
    private val hiatusTime: Duration2?,
    val waitingTime: Duration2?,
    val totalDuration: Duration2?
) {
    /**
     * hiatusTime is private but still counts toward equality, hashing and toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutePerformanceStats) return false

        if (distance != other.distance) return false
        if (drivingTime != other.drivingTime) return false
        if (hiatusTime != other.hiatusTime) return false
        if (waitingTime != other.waitingTime) return false
        if (totalDuration != other.totalDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = distance?.hashCode() ?: 0
        result = 31 * result + (drivingTime?.hashCode() ?: 0)
        result = 31 * result + (hiatusTime?.hashCode() ?: 0)
        result = 31 * result + (waitingTime?.hashCode() ?: 0)
        result = 31 * result + (totalDuration?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RoutePerformanceStats(distance=$distance, drivingTime=$drivingTime, hiatusTime=$hiatusTime, waitingTime=$waitingTime, totalDuration=$totalDuration)"
    }

    companion object {
        fun create(
            distance: Distance?,
            drivingTime: Duration2?,
            hiatusTime: Duration2?,
            waitingTime: Duration2?,
            totalDuration: Duration2? = null
        ): RoutePerformanceStats {
            // An explicit totalDuration takes precedence. Otherwise the three parts are summed
            // with null treated as zero, so 30 min of driving, no hiatus and 10 min of waiting
            // give 40 min.
            val total = (totalDuration
                ?: (drivingTime ?: Duration.zero()).plus(hiatusTime ?: Duration.zero())
                    .plus(waitingTime ?: Duration.zero()))
            return RoutePerformanceStats(
                distance = distance,
                drivingTime = drivingTime,
                hiatusTime = hiatusTime,
                waitingTime = waitingTime,
                totalDuration = total.takeIf { it.longValue() > 0L }
            )
        }
    }

}
