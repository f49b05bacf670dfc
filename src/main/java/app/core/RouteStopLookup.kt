/*
 * Answers whether a location is already a route stop and exposes the stop source it searches,
 * which may be null. contains only forwards to isLocationInRoute.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId

/**
 * Tells whether a location is already a stop of the route, and gives the stop source it looks in.
 */
interface RouteStopLookup {
    fun isLocationInRoute(id: LocationReferenceId): Boolean

    fun getStopSource(): StopSource?

    /** The builder's filter form (ManifestBuilderDeps.isStopAllowed / isWaypointAllowed). */
    fun contains(id: LocationReferenceId): Boolean = isLocationInRoute(id)
}
