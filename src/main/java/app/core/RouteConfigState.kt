package app.core

import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * The profile's default route configuration as the route-config page shows it. [id] changes when
 * the presenter regenerates it, so the page can tell a rebuilt state from an edited one.
 */
data class RouteConfigState(
    val id: String,
    val startAddress: String?,
    val startTime: LocalTime?,
    val endAddress: String?,
    val endTime: LocalTime?,
    val hasVehicle: Boolean,
    val routeOption: RouteOption,
    val distanceUnit: DistanceUnit,
) {
    /** The start depot's address, null when the route starts elsewhere. */
    val startLocation: String? get() = startAddress

    /** The chosen end waypoint's address, null when the route ends elsewhere. */
    val endLocation: String? get() = endAddress

    /** Whether the driver has a territory set. */
    val hasTerritory: Boolean get() = hasVehicle

    /** The default time spent at each stop. */
    val dwellTime: Duration get() = routeOption
}
