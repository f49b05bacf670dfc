/*
 * Closed set of route problems, each a data class; severity is 1 unless the variant counts its
 * stops.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.error.RoIssueUnservedStopReason

sealed interface RouteIssue {
    /**
     * Number of stops affected by this issue.
     */
    val severity: Int
        get() = 1

    data class NewlyAddedStopsRouteIssue(
        val stops: List<ActivityId>
    ) : RouteIssue {
        /**
         * An empty stops list gives severity 0, and three stops give 3.
         */
        override val severity: Int = stops.size
    }

    data class LongWaitingTimeRouteIssue(
        val stopId: ActivityId,
        val displayAddress: ShortDisplayAddress,
        val arrivalTime: Timestamp,
        val executionTime: Timestamp,
    ) : RouteIssue {
        /**
         * Computed once at construction and kept out of equals and the copy parameters, so a copy
         * recomputes it from the new timestamps.
         */
        val timing: Duration = Duration.timeDiff(arrivalTime, executionTime)
    }

    data class UnservicedStopRouteIssue(
        val stops: List<ActivityId>,
        val reason: RoIssueUnservedStopReason,
    ) : RouteIssue {
        override val severity: Int = stops.size
    }

    /**
     * Keeps the default severity of 1.
     */
    data class TimeWindowViolationRouteIssue(
        val stopId: ActivityId,
        val displayAddress: ShortDisplayAddress,
        val violation: TimeConstraintViolation,
    ): RouteIssue
}
