/*
 * accuracy is read from the path's directions on every access rather than stored, so it always
 * matches the path held.
 */
package app.core

import com.garnofen.drive.mpp.location.directions.DirectionsProvider

/**
 * A route edge's directions path as published by the path manager; its accuracy is that of the
 * provider that drew it.
 */
data class PathUpdate(val path: RouteEdgeDirectionsPath) {
    val accuracy: DirectionsProvider
        get() = path.directions.directionsProvider
}
