package app.core

import com.garnofen.drive.mpp.location.DistanceUnit

/**
 * The route settings a manifest query is built with: the distance unit to show and whether
 * automatic route optimisation is on.
 */
data class RouteOptions(
    val distanceUnit: DistanceUnit,
    val optimisationEnabled: Boolean,
)
