/*
 * Immutable pairing of a RouteEdge with a DirectionsJourney, compared by value.
 */
package app.core

import com.garnofen.drive.mpp.location.directions.DirectionsJourney
import com.garnofen.drive.mpp.location.directions.RouteEdge

data class RouteEdgeDirectionsPath(
    val edge: RouteEdge,
    val directions: DirectionsJourney,
)
