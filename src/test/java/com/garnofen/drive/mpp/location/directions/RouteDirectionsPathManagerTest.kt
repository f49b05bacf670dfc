/*
 * Checks how RouteDirectionsPathManager draws route legs. A straight-line estimate appears at once
 * and is replaced by a road path when the road finder answers, and cached legs are kept across
 * reposts. drawn collects pathsFlow, and dropped collects updatesFlow, which here carries the
 * paths that were replaced or whose leg left the route.
 */
package com.garnofen.drive.mpp.location.directions

import app.core.DirectionsFinder
import app.core.PathUpdate
import app.core.RouteDirectionsComponent
import app.core.RouteEdgeDirectionsPath
import app.core.RouteLegRequest
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.subscribe
import com.badoo.reaktive.subject.publish.PublishSubject
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.flow.main.csvimport.header.inlineSchedulers
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.location.places.GeocodeProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class RouteDirectionsPathManagerTest {

    /** The road finder: answers only when the test publishes, and records what it was asked. */
    private val roads = object : DirectionsFinder {
        val asked = mutableListOf<List<RouteEdge>>()
        // One subject is shared by every request, so an answer the test publishes reaches every
        // request still subscribed.
        val answers = PublishSubject<RouteEdgeDirectionsPath>()
        override fun calculateDirections(edges: List<RouteEdge>): Observable<RouteEdgeDirectionsPath> {
            // Each call adds one entry, the whole list of edges asked for, even when that list is
            // empty.
            asked += edges
            return answers
        }
    }
    private val finder = RouteDirectionsComponent(inlineSchedulers, CrowRouteDirectionsFinder(), roads)
        .fusedRouteDirectionsFinder()
    private val manager = RouteDirectionsPathManager(inlineSchedulers, finder)
    private val drawn = mutableListOf<PathUpdate?>()
    private val dropped = mutableListOf<PathUpdate?>()

    init {
        manager.pathsFlow.subscribe { drawn += it }
        manager.updatesFlow.subscribe { dropped += it }
    }

    private fun waypoint(lat: Double) = Waypoint(EntityId.createLocal(), GeoPoint(lat, -6.0), null, GeocodeProvider.MANUAL, "w$lat")

    private fun leg(from: Double, to: Double) = RouteLegRequest(
        RouteLegIdentifier(ActivityId("a$from"), GeoPoint(from, -6.0), ActivityId("a$to"), GeoPoint(to, -6.0)),
        waypoint(from), waypoint(to)
    )

    /**
     * Reuses the directions of the first drawn path with another provider, so answers differ only
     * in their edge and provider.
     */
    private fun roadPath(leg: RouteLegRequest, provider: DirectionsProvider) = RouteEdgeDirectionsPath(
        RouteEdge(leg.legIdentifier, leg.originWaypoint, leg.destinationWaypoint),
        drawn.first()!!.path.directions.copy(directionsProvider = provider)
    )

    @Test
    fun aLegIsDrawnAsTheCrowFliesUntilTheRoadPathReplacesIt() {
        // The leg runs 0.009° of latitude due north, about 1,001 m, which at 10 km/h (2.78 m/s)
        // takes 360 s.
        val leg = leg(53.0, 53.009)

        manager.postRoutePaths(listOf(leg))

        val crow = drawn.single()!!
        assertEquals(DirectionsProvider.CROW, crow.accuracy)
        assertEquals(listOf(GeoPoint(53.0, -6.0), GeoPoint(53.009, -6.0)), crow.path.directions.segments.single().path)
        // About 1 km at 10 km/h.
        assertEquals(360L, crow.path.directions.duration.seconds)

        roads.answers.onNext(roadPath(leg, DirectionsProvider.OSRM))
        assertEquals(DirectionsProvider.OSRM, drawn.last()!!.accuracy)
        assertEquals(listOf(crow), dropped)

        // A less accurate answer never displaces the road path.
        roads.answers.onNext(roadPath(leg, DirectionsProvider.CROW))
        assertEquals(2, drawn.size)
    }

    @Test
    fun repostingKeepsCachedPathsAndDroppedLegsAreReportedAndStayDropped() {
        val kept = leg(53.0, 53.01)
        val removed = leg(53.01, 53.02)
        manager.postRoutePaths(listOf(kept, removed))
        drawn.clear()

        manager.postRoutePaths(listOf(kept))

        assertEquals(listOf(kept.legIdentifier), drawn.map { it!!.path.edge.legId })
        assertEquals(listOf(removed.legIdentifier), dropped.map { it!!.path.edge.legId })
        // The first post asked the road finder for both edges. The repost asked for none, so the
        // kept leg's earlier request is not repeated.
        assertEquals(listOf(2, 0), roads.asked.map { it.size })

        // A road answer that arrives for the dropped leg draws nothing.
        roads.answers.onNext(roadPath(removed, DirectionsProvider.GOOGLE))
        assertEquals(1, drawn.size)
    }
}
