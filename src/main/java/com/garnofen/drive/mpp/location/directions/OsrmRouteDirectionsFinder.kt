/*
 * Turns a list of route edges into a stream of directions paths. Each subscription builds a task
 * that emits cached paths at once and starts a routing-config lookup for every uncached edge.
 * Fetched paths go into a cache shared by all calls on this finder, so later requests reuse them.
 * A per-task atomic counter decides when every edge has finished and the stream completes.
 * Emissions pass through CalculateDirectionsObserver, which drops them once the subscriber
 * disposes.
 */
package com.garnofen.drive.mpp.location.directions

import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.badoo.reaktive.observable.ObservableObserver
import com.badoo.reaktive.observable.Observable
import app.core.RouteDirectionsFinder
import app.core.RouteEdgeDirectionsPath
import app.core.RoutingConfig
import com.badoo.reaktive.utils.handleReaktiveError
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

internal class OsrmRouteDirectionsFinder(
    private val pathFetcher: RoutingConfig,
) : RouteDirectionsFinder {

    private val pathCache = mutableMapOf<RouteEdge, RouteEdgeDirectionsPath>()

    override fun calculateDirections(edges: List<RouteEdge>): Observable<RouteEdgeDirectionsPath> {
        return (object : Observable<RouteEdgeDirectionsPath> {
            override fun subscribe(emitter: ObservableObserver<RouteEdgeDirectionsPath>) {
                val disposer = CalculateDirectionsObserver(emitter)
                // The subscriber gets the wrapper as its disposable before any path is emitted, so
                // disposing it stops later emissions from reaching the emitter.
                emitter.onSubscribe(disposer)
                try {
                    OsrmRouteDirectionsTask(disposer, edges).streamPaths()
                } catch (throwable: Throwable) {
                    // A throw while starting lookups goes to the wrapper's onError, which does
                    // nothing if the stream has already ended.
                    handleReaktiveError(throwable, disposer::onError)
                }
            }
        })
    }

    private inner class OsrmRouteDirectionsTask(
        private val observer: ObservableObserver<RouteEdgeDirectionsPath>,
        private val edges: List<RouteEdge>,
    ) {
        private val edgeCount = edges.size

        // Number of finished edges; changed only through completedUpdater, which looks this field up by name.
        @JvmField
        @Volatile
        var d = 0

        fun streamPaths() {
            for (edge in edges) {
                // A cache hit is emitted and counted synchronously inside subscribe, so an
                // all-cached list completes before subscribe returns.
                val path = pathCache[edge]
                if (path != null) {
                    observer.onNext(path)
                    markEdgeFinished()
                } else {
                    findOsrmPath(edge)
                }
            }
        }

        fun findOsrmPath(edge: RouteEdge) {
            pathFetcher.findPath(edge).subscribeIgnoringErrors(name = "ORDC-FOP", onError = { markEdgeFinished() }) {
                val finishedPath = it.value
                if (finishedPath != null) {
                    pathCache[edge] = finishedPath
                    observer.onNext(finishedPath)
                }
                markEdgeFinished()
            }
        }

        fun markEdgeFinished() {
            // Completion fires once, when the count reaches edgeCount; a fetch that yields no path
            // or fails counts as finished too, with nothing emitted for its edge.
            if (completedUpdater.incrementAndGet(this) == edgeCount) {
                observer.onComplete()
            }
        }

    }

    private companion object {
        val completedUpdater = AtomicIntegerFieldUpdater.newUpdater(
            OsrmRouteDirectionsTask::class.java,
            "d"
        )
    }
}
