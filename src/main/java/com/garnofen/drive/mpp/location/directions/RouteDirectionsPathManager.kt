/*
 * Keeps the best known path for each edge of the currently posted route legs. New current paths go
 * out on pathsFlow, and replaced or dropped ones go out on updatesFlow. postRoutePaths rebuilds
 * the pending map on the computation scheduler and asks the fused finder only for edges without a
 * path. The finder's replies arrive on the main scheduler. A single lock guards the map and every
 * subject emission, and cancel drops every path and ends the subscription.
 */
package com.garnofen.drive.mpp.location.directions

import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.location.model.toGeoPoint
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.recordNameOnError
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately
import com.garnofen.drive.mpp.util.log.Axe
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.PathUpdate
import app.core.RouteEdgeDirectionsPath
import app.core.RouteLegRequest
import app.core.SchedulerProvider
import com.badoo.reaktive.subject.Subject
import app.core.SubjectFactory
import app.core.OptionalValue as TextState
import com.badoo.reaktive.observable.subscribe as subscribeWithCallbacks
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * This class is responsible for delivering path updates.
 * The internal logic keeps the current path of each route edge cached.
 */
class RouteDirectionsPathManager(
    private val dispatchers: SchedulerProvider,
    private val fusedFinder: FusedRouteDirectionsFinder,
) : Cancellable {

    private val disposables = CompositeDisposable()
    /**
     * An empty value marks an edge that is wanted but has no path yet; edges absent from the map
     * have their replies ignored.
     */
    private val pendingPaths = mutableMapOf<RouteEdge, TextState<PathUpdate?>>()
    private val lock = ReentrantLock()

    /**
     * Emits each path that becomes the current one for an edge.
     */
    private val pathSubject: Subject<PathUpdate?> = SubjectFactory.create()

    /**
     * Emits paths that were replaced or dropped.
     */
    private val updateSubject: Subject<PathUpdate?> = SubjectFactory.create()

    init {
        disposables += fusedFinder.directionsStream
            .observeOn(dispatchers.main())
            .recordNameOnError("directionsSubscription")
            .subscribeWithCallbacks(
                onError = ::onRouteDirectionPublisherError,
                onNext = ::onRouteDirectionPathUpdated,
            )
    }

    private fun onRouteDirectionPathUpdated(path: RouteEdgeDirectionsPath) {
        lock.withLock {
            // A late reply for a leg removed by a newer postRoutePaths call ends here.
            val textState = pendingPaths[path.edge] ?: return
            if (isMoreAccurate(textState, path = path)) {
                val pathUpdate = PathUpdate(path = path)
                pendingPaths[path.edge] = TextState.of(pathUpdate)
                pathSubject.onNext(pathUpdate)
                textState.value?.let {
                    updateSubject.onNext(it)
                }
            }
        }
    }

    private fun onRouteDirectionPublisherError(error: Throwable) {
        // The error itself is dropped here.
        Axe
    }

    fun postRoutePaths(
        routePaths: List<RouteLegRequest>,
    ) {
        dispatchers.computation().scheduleImmediately {
            val missingEdges = mutableListOf<RouteEdge>()
            lock.withLock {
                val newPendingPaths = mutableListOf<Pair<RouteEdge, TextState<PathUpdate?>>>()
                // Each posted edge is removed from this copy, so what remains are edges no longer
                // on the route, whose cached paths are announced as dropped.
                val removablePaths = pendingPaths.toMutableMap()
                routePaths.forEach { leg ->
                    val edge = leg.toRouteEdge()
                    removablePaths.remove(edge)
                    val existing = pendingPaths[edge]
                    if (existing == null || !existing.isPresent) {
                        // Only download paths which have not been downloaded and cached
                        missingEdges.add(edge)
                        newPendingPaths.add(
                            Pair(
                                edge,
                                TextState.empty<PathUpdate?>()
                            )
                        )
                    } else {
                        newPendingPaths.add(Pair(edge, existing))
                    }
                }
                removablePaths.forEach {
                    val old = it.value.value ?: return@forEach
                    updateSubject.onNext(old)
                }
                // The map is replaced wholesale, in posted order, so dropped edges are forgotten
                // and their replies are ignored from now on.
                pendingPaths.clear()
                pendingPaths.putAll(newPendingPaths)
                // Kept cached paths are published again, so subscribers see the full current set
                // after every post.
                newPendingPaths.forEach {
                    it.second.value?.let { safePath ->
                        pathSubject.onNext(safePath)
                    }
                }
            }
            // Runs outside the lock; the list is empty when every posted edge already had a path.
            fusedFinder.requestDirections(missingEdges)
        }
    }

    /**
     * Checks if the new [path] is more accurate that the cached one.
     */
    private fun isMoreAccurate(
        textState: TextState<PathUpdate?>,
        path: RouteEdgeDirectionsPath,
    ): Boolean {
        // With no cached path, any arriving path wins; otherwise the new path's provider must rank
        // above the cached accuracy.
        val cached = textState.value ?: return true
        return path.directions.directionsProvider.isMoreAccurateThan(cached.accuracy)
    }

    override fun cancel() {
        try {
            lock.withLock {
                pendingPaths.values.toList().forEach {
                    val old = it.value ?: return@forEach
                    updateSubject.onNext(old)
                }
                pendingPaths.clear()
            }
            // Failures while clearing or disposing are logged, not thrown.
            disposables.clear()
        } catch (e: Exception) {
            Axe.error("RoPoMa-term", e)
        }
    }

    /**
     * A leg with an explicit origin or destination gets a waypoint copy whose location is that
     * point and whose id is built from its key; the leg id is kept unchanged.
     */
    private fun RouteLegRequest.toRouteEdge(): RouteEdge {
        val originFixed = when (val origin = origin) {
            null -> originWaypoint
            else -> originWaypoint.copy(
                id = EntityId.of(origin.toGeoPoint().toKey()),
                location = origin.toGeoPoint(),
            )
        }
        val destinationFixed = when (val destination = destination) {
            null -> destinationWaypoint
            else -> destinationWaypoint.copy(
                id = EntityId.of(destination.toGeoPoint().toKey()),
                location = destination.toGeoPoint(),
            )
        }
        return RouteEdge(
            legId = legIdentifier,
            origin = originFixed,
            destination = destinationFixed,
        )
    }

    val pathsFlow: CommonObservable<PathUpdate?>
        get() = CommonObservable(pathSubject)
    val updatesFlow: CommonObservable<PathUpdate?>
        get() = CommonObservable(updateSubject)

}
