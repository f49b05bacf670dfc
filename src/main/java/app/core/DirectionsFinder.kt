/*
 * Emits the directions for the given edges as a stream, one path per edge, for callers to collect.
 */
package app.core

import com.badoo.reaktive.observable.Observable
import com.garnofen.drive.mpp.location.directions.RouteEdge

/**
 * Finds driving directions for each edge of a route; one result per edge.
 */
internal interface DirectionsFinder {
    fun calculateDirections(edges: List<RouteEdge>): Observable<RouteEdgeDirectionsPath>
}
