package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.directions.RouteLegIdentifier

/**
 * A leg of the route whose directions are wanted: its two waypoints, and, where the leg starts or
 * ends somewhere else (such as the device's position), that point instead.
 */
data class RouteLegRequest(
    val legIdentifier: RouteLegIdentifier,
    val originWaypoint: Waypoint,
    val destinationWaypoint: Waypoint,
    val origin: LatLng2? = null,
    val destination: LatLng2? = null,
)
