/*
 * Identifies one route leg by its leg id, origin and destination; equality and hashing use only
 * legId, so edges with the same leg id are the same map key whatever their waypoints.
 */
package com.garnofen.drive.mpp.location.directions

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import kotlinx.serialization.Serializable

@Serializable
class RouteEdge(
    val legId: RouteLegIdentifier,
    val origin: Waypoint,
    val destination: Waypoint,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RouteEdge

        if (legId != other.legId) return false

        return true
    }

    override fun hashCode(): Int {
        return legId.hashCode()
    }

    override fun toString(): String {
        return "RouteEdge(waypointFrom=$origin, waypointTo=$destination)"
    }

}
