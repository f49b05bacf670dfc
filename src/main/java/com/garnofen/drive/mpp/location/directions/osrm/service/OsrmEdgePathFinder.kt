/*
 * Resolves one RouteEdge into a single asynchronous result from an OSRM-style routing request.
 * findPathForEdge creates a Single whose emitter is handed to an OsrmPathFinderTask. The task
 * encodes the edge's origin and destination as a polyline and sends a request built from config
 * through an ApiCallResultHandler dispatched on scheduler. It then maps the first returned route
 * into a DirectionsJourney wrapped in an EndTimeResult. If no routes come back, it emits an empty
 * EndTimeResult, and API errors arrive through onError.
 */
package com.garnofen.drive.mpp.location.directions.osrm.service

import com.garnofen.drive.mpp.api.call.ApiCallResultHandler
import app.core.ApiError
import com.garnofen.drive.mpp.location.directions.DirectionsJourney
import com.garnofen.drive.mpp.location.directions.DirectionsProvider
import com.garnofen.drive.mpp.location.directions.DirectionsSegment
import com.garnofen.drive.mpp.location.directions.RouteEdge
import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRoute
import com.garnofen.drive.mpp.location.directions.osrm.model.OsrmRouteApiResponse
import com.garnofen.drive.mpp.location.model.Distance
import com.garnofen.drive.mpp.location.model.toGeoPoint
import app.core.ApiClient
import com.badoo.reaktive.disposable.Disposable as CancelHandle
import com.badoo.reaktive.disposable.SerialDisposable as DisposableHolder
import app.core.RouteEdgeDirectionsPath as EdgeJourney
import app.core.EndTimeResult
import com.badoo.reaktive.utils.handleReaktiveError
import app.core.EventTracker
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle as CommonObservable
import app.core.RouteApi as OsrmConfig
import app.core.PolylineEncoder
import app.core.OsrmRequestBuilder as RequestBuilder
import app.core.RoutingConfig
import app.core.SingleCallback
import app.core.SingleFactory
import app.core.Duration as TravelDuration
import app.core.WrappedSingle

/**
 * Gets paths for edges, using the OSRM based services
 */
class OsrmEdgePathFinder(private val config: OsrmConfig,
                         private val scheduler: ApiClient): RoutingConfig {
    override fun findPathForEdge(e: RouteEdge): WrappedSingle {
        return CommonObservable(
                SingleFactory.create { observer ->
                    val emitter = object : DisposableHolder(), SingleCallback {
                        override fun setDisposable(disposable: CancelHandle) = set(disposable)

                        override fun onSuccess(value: Any?) {
                            if ( !isDisposed ) {
                                // Taking the handle out with replace(null) means dispose() below
                                // does not cancel it before the observer is notified. The finally
                                // block still disposes it, even if the observer throws.
                                val previous = replace(null)
                                try {
                                    dispose()
                                    observer.onSuccess(value)
                                } finally {
                                    previous?.dispose()
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            if ( !isDisposed ) {
                                val previous = replace(null)
                                try {
                                    dispose()
                                    observer.onError(e)
                                } finally {
                                    previous?.dispose()
                                }
                            }
                        }
                    }
                    // The emitter is handed to the observer before the task starts, so a
                    // subscriber that disposes early makes any later result be dropped.
                    observer.onSubscribe(emitter)

                    try {
                        // Run the task
                        OsrmPathFinderTask(emitter,e).sendRequest()
                    }
                    catch (t: Throwable) {
                        // Exceptions thrown synchronously while building or sending the request
                        // are passed through handleReaktiveError to the emitter, so they reach the
                        // observer as an error of this Single.
                        handleReaktiveError(t) { e -> emitter.onError(e) }
                    }
                }
        )
    }

    inner class OsrmPathFinderTask(private val callback: SingleCallback,
                                   private val edge: RouteEdge) {

        private fun toJourney(route: OsrmRoute): DirectionsJourney {
            // Fractions are truncated. For example, a route distance of 1234.9 becomes 1234.
            val distance = Distance.of(route.distance.toInt())
            // The value is truncated before scaling, so a duration of 12.7 becomes 12 * 1000 =
            // 12000.
            val travelTime = TravelDuration(route.duration.toLong() * 1000)

            // A single segment spans the whole edge and carries the route geometry's coordinates
            // as its path.
            val segment = DirectionsSegment(
                    distance,
                    travelTime,
                    edge.origin.coordinate().toGeoPoint(),
                    edge.destination.coordinate().toGeoPoint(),
                    route.geometry.coordinates().toList(),
                    null)

            // The journey repeats the segment's distance and travel time as its totals, because it
            // contains only that one segment.
            val ret = DirectionsJourney(
                    DirectionsProvider.OSRM,
                    listOf(segment),
                    distance,
                    travelTime,
                    null,
                    edge.origin.coordinate().toGeoPoint(),
                    edge.destination.coordinate().toGeoPoint(),
                    null,
                    null
                    )

            return ret
        }

        private fun createApiRequestHandler(): ApiCallResultHandler {
            // The success lambda casts the payload to OsrmRouteApiResponse, so any other payload
            // type throws ClassCastException.
            return ApiCallResultHandler(
                    requestTag = "osrmEPF",
                    dispatcher = scheduler,
                    onError = this::handleApiError,
                    onSuccess = { handleSuccessfulResponse(it as OsrmRouteApiResponse) })
        }

        fun sendRequest() {
            val encoder = PolylineEncoder
            // Only the two endpoints are encoded, and the routing service chooses the road path
            // between them.
            val encodedLine = encoder.encode(
                    listOf(
                            edge.origin.coordinate().toGeoPoint(),
                            edge.destination.coordinate().toGeoPoint()
                    ))

            // This call returns without the result, which arrives later through handleApiError or
            // handleSuccessfulResponse.
            createApiRequestHandler().subscribe(
                    RequestBuilder.build(config,encodedLine))

        }

        private fun handleApiError(error: ApiError) {
            callback.onError(error.toException())
        }

        private fun handleSuccessfulResponse(response: OsrmRouteApiResponse) {
            val eventTracker: EventTracker = EventTracker.INSTANCE
            try {
                // The recorded metric is the length of the response's string form. Any failure is
                // swallowed so that tracking cannot prevent the callback.
                eventTracker.recordMetric("getOsrmRoute", response.toString().length)
            } catch (ex: Throwable) {
                // Ignore error
            }


            // Only the first route is used, and any alternatives are ignored.
            if ( response.routes.isNotEmpty() ) {
                val edgeJourney = EdgeJourney(
                        edge,
                        toJourney(response.routes[0]))

                callback.onSuccess( EndTimeResult.of(
                        edgeJourney))

            }
            else
            {
                // A response with no routes counts as a success carrying an empty result, not as
                // an error.
                callback.onSuccess( EndTimeResult.empty<EdgeJourney>())
            }
        }

    }


}
