/*
 * Immutable snapshot of a route's review figures: distance driven in a given unit, a distance
 * estimation ratio, and timestamps, durations and a stop rate that may each be absent.
 */
package app.core

import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.model.Distance

data class ManifestReviewRouteInfo(
    val distanceUnit: DistanceUnit,
    val totalDistanceDriven: Distance,
    val distanceEstimationRatio: Double,
    val routeStartedAt: Timestamp?,
    val routeEndedAt: Timestamp?,
    val firstStopFinishedAt: Timestamp?,
    val lastStopFinishedAt: Timestamp?,
    val activityTime: Duration?,
    val timeOnRoad: Duration?,
    val leadInTime: Duration?,
    val returnTime: Duration?,
    val averageTimeBetweenStops: Duration?,
    val stopsPerOnRoadHour: Double?,
)
