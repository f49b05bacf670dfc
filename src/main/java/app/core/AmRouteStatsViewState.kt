package app.core

import com.garnofen.drive.mpp.location.model.Distance

/**
 * Only optimizedAt is required. The other estimates may be absent.
 */
data class AmRouteStatsViewState(
    val optimizedAt: Timestamp,
    val estimatedDistance: Distance?,
    val estimatedDuration: RouteDuration?,
    val expectedFinishTime: Timestamp?,
)
