/*
 * Holds the stats from one route optimisation and exposes them again under a second set of names;
 * each alias getter returns its backing property, so the two names always agree.
 */
package app.core

import com.garnofen.drive.mpp.location.model.Distance

data class AmRouteStatsViewState(
    val optimizedAt: Timestamp,
    val estimatedDistance: Distance?,
    val estimatedDuration: Duration?,
    val expectedFinishTime: Timestamp?,
) {
    // The names the route optimisation page reads.
    val lastOptimizedAt: Timestamp get() = optimizedAt
    val totalDistance: Distance? get() = estimatedDistance
    val totalDuration: Duration? get() = estimatedDuration
    val estimatedFinishTime: Timestamp? get() = expectedFinishTime
}
