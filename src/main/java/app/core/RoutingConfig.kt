/*
 * Wraps an untyped path finder with a typed view of its answer.
 */
package app.core

import com.badoo.reaktive.single.Single
import com.badoo.reaktive.single.map
import com.garnofen.drive.mpp.location.directions.RouteEdge
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle

/** A path finder's answer: an OptionalValue of the edge's RouteEdgeDirectionsPath, untyped. */
typealias WrappedSingle = CommonSingle<Any?>

/**
 * Finds the driving path along a route edge (OsrmEdgePathFinder asks the OSRM service); the
 * answer is empty when the service finds no route.
 */
interface RoutingConfig {
    fun findPathForEdge(e: RouteEdge): WrappedSingle

    // At runtime the cast checks only the OptionalValue class. The path type is erased, so a wrong
    // inner type fails later, where the path is used.
    @Suppress("UNCHECKED_CAST")
    fun findPath(edge: RouteEdge): Single<OptionalValue<RouteEdgeDirectionsPath>> =
        findPathForEdge(edge).map { it as OptionalValue<RouteEdgeDirectionsPath> }
}
