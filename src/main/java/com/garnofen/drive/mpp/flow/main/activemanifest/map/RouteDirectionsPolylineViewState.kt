/*
 * Holds the polyline legs of a route and lazily indexes them by origin and by destination
 * activity, so a leg leaving or reaching a stop can be looked up directly.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.map

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import app.core.RoutePolyline

data class RouteDirectionsPolylineViewState(
      val routeLegs: List<RoutePolyline>
) {
    /**
     * associateBy keeps the last leg when two share a key, and the map is built once on first
     * access.
     */
    val legsByOrigin: Map<ActivityId, RoutePolyline> by lazy {
        routeLegs.associateBy { it.originActivityId }
    }

    val legsByDestination: Map<ActivityId, RoutePolyline> by lazy {
        routeLegs.associateBy { it.destinationActivityId }
    }

    fun hasLegFromOrigin(activityId: ActivityId): Boolean {
        return activityId in legsByOrigin
    }

    fun legByDestination(activityId: ActivityId): RoutePolyline? {
        return legsByDestination[activityId]
    }

    fun legByOrigin(activityId: ActivityId): RoutePolyline? {
        return legsByOrigin[activityId]
    }
}
