/*
 * Wraps a route edge's directions path and exposes its leg id and directions provider, which are
 * read once at construction.
 */
package app.core

import com.garnofen.drive.mpp.location.directions.DirectionsProvider
import com.garnofen.drive.mpp.location.directions.RouteLegIdentifier

class RouteDirectionsResult(
    val edgeResult: RouteEdgeDirectionsPath
) {
    val legIdentifier: RouteLegIdentifier = edgeResult.edge.legId
    val directionsProvider: DirectionsProvider = edgeResult.directions.directionsProvider

    /**
     * Equality and hashing use edgeResult alone; the two derived properties follow from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteDirectionsResult) return false

        if (edgeResult != other.edgeResult) return false

        return true
    }

    override fun hashCode(): Int {
        return edgeResult.hashCode()
    }

    override fun toString(): String {
        return "RouteDirectionsResult(edgeDirections=$edgeResult)"
    }
}
