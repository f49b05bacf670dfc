/*
 * Produces straight-line directions without any routing: each edge becomes a one-segment journey.
 * The journey's distance is the haversine distance between the edge's endpoints, and its duration
 * assumes a constant speed.
 */
package com.garnofen.drive.mpp.location.directions

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observable
import com.garnofen.drive.mpp.location.model.toGeoPoint
import app.core.BoundsCalculator
import app.core.DirectionsFinder
import app.core.Duration
import app.core.RouteEdgeDirectionsPath
import com.garnofen.drive.mpp.location.model.Distance
import kotlin.math.roundToLong

internal class CrowRouteDirectionsFinder(speed: Double = 10.0) : DirectionsFinder {
    // Seconds per distance unit for a speed given in km/h.
    private val kmhFactor = 1 / speed * 3.6

    override fun calculateDirections(edges: List<RouteEdge>): Observable<RouteEdgeDirectionsPath> {
        // Runs on each subscription and emits one path per edge in list order; an empty list just
        // completes.
        return observable { emitter ->
            edges.forEach { edge ->
                emitter.onNext(RouteEdgeDirectionsPath(edge, edge.journey()))
            }
            emitter.onComplete()
        }
    }

    private fun RouteEdge.journey(): DirectionsJourney {
        val distance = Distance.fromKilometers(BoundsCalculator.INSTANCE.haversineDistance(
            origin.location.toGeoPoint(),
            destination.location.toGeoPoint()
        ))
        // Example: 2,500 m × 0.36 = 900 s, scaled by 1000 to 900,000 for Duration.
        val duration = Duration((distance.meters * kmhFactor).roundToLong() * 1000)
        // The path holds only the two endpoints, and there are no instructions, since nothing is
        // routed.
        val segment = DirectionsSegment(
            distance = distance,
            duration = duration,
            startLocation = origin.location.toGeoPoint(),
            endLocation = destination.location.toGeoPoint(),
            path = listOf(
                origin.location.toGeoPoint(),
                destination.location.toGeoPoint()
            ),
            htmlInstructions = null
        )

        // The journey's totals equal the single segment's; traffic time and addresses are unknown,
        // so they are null.
        return DirectionsJourney(
            directionsProvider = DirectionsProvider.CROW,
            segments = listOf(segment),
            distance = distance,
            duration = duration,
            durationInTraffic = null,
            startLocation = origin.location.toGeoPoint(),
            endLocation = destination.location.toGeoPoint(),
            startAddress = null,
            endAddress = null
        )
    }
}
