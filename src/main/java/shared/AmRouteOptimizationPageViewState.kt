package shared

import app.core.AmRouteStatsViewState
import app.core.ManifestDateConfig
import app.core.RoTaskViewState
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route.RoTaskRequirement
import com.garnofen.drive.mpp.location.DistanceUnit
import model.RouteProgress

/**
 * The route panel's optimisation page: the automatic optimisation switch, the latest task, what
 * an optimisation still needs, the manifest's day and zone, the optimised route's stats (null
 * before the first one), the stops finished so far and the driver's distance unit.
 */
data class AmRouteOptimizationPageViewState(
    val isAutoRouteOptimizationEnabled: Boolean,
    val roTaskViewState: RoTaskViewState?,
    val pendingRoTaskRequirements: List<RoTaskRequirement>,
    val manifestDateConfig: ManifestDateConfig,
    val optimizedRouteStats: AmRouteStatsViewState?,
    val progress: RouteProgress?,
    val distanceUnit: DistanceUnit,
)
