/*
 * Merges two DirectionsFinder sources into one stream. requestDirections starts both calculations
 * on the same edges and forwards each emitted result to a shared subject, which directionsStream
 * exposes. Results arrive in whatever order the finders produce them, so a subscriber may see
 * results from one, both or neither per request.
 */
package com.garnofen.drive.mpp.location.directions

import app.core.Cancellable
import app.core.DirectionsFinder
import app.core.RouteEdgeDirectionsPath as DirectionsResult
import com.badoo.reaktive.observable.Observable
import app.core.SchedulerProvider
import app.core.SubjectFactory
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class FusedRouteDirectionsFinder internal constructor(
    private val scheduler: SchedulerProvider,
    private val croDirectionsFinder: DirectionsFinder,
    private val osrmDirectionsFinder: DirectionsFinder,
) : Cancellable {
    private val resultSubject = SubjectFactory.create<DirectionsResult>()

    val directionsStream: Observable<DirectionsResult> = resultSubject

    // Both finders publish into the same stream.
    fun requestDirections(points: List<RouteEdge>) {
        // Errors are dropped under a per-source tag, so one finder failing leaves the other's
        // results flowing.
        croDirectionsFinder.calculateDirections(points)
            .subscribeIgnoringErrors("FRDF-CRO") {
                resultSubject.onNext(it)
            }

        osrmDirectionsFinder.calculateDirections(points)
            .subscribeIgnoringErrors("FRDF-OSRM") {
                resultSubject.onNext(it)
            }
    }

    override fun cancel() {
        resultSubject.onComplete()
    }
}
