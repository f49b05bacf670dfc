/*
 * Keeps the route polylines for the active manifest map as a state stream, built from the path
 * manager's updates. Each pathsFlow update becomes one polyline, which replaces the polyline of
 * the same leg or is appended; updatesFlow items are only logged. setMarkerState filters the
 * current lines to legs whose endpoints are visible and stores the marker state. Until
 * setMarkerState has been called once, path updates are dropped. Both subscriptions are observed
 * on the main scheduler and are disposed by cancel.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.StopMarker as ManifestOverviewMarker
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.badoo.reaktive.observable.observeOn
import app.core.RoutePolyline
import app.core.PathUpdate as RouteUpdate
import app.core.SchedulerProvider
import app.core.StateObservable
import app.core.StateSubjectFactory
import com.garnofen.drive.mpp.flow.main.activemanifest.map.RouteDirectionsPolylineViewState
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import com.garnofen.drive.mpp.location.directions.DirectionsProvider
import com.garnofen.drive.mpp.location.directions.RouteDirectionsPathManager
import com.garnofen.drive.mpp.location.model.GeoPoint
import com.garnofen.drive.mpp.util.log.Axe

class RouteDirectionsViewStateManager(
  schedulers: SchedulerProvider,
  manager: RouteDirectionsPathManager
) : Cancellable {

  private val disposables = CompositeDisposable()

  private val stateSubject = StateSubjectFactory.create(
    RouteDirectionsPolylineViewState(routeLegs = emptyList())
  )

  private fun onPathsChanged(result: RouteUpdate) {
    logDirections(result)
  }

  private fun onRoutesChanged(result: RouteUpdate) {
    updateRoute(result)
  }

  init {
    // Null items are skipped by the let. pathsFlow feeds updateRoute, while updatesFlow below only
    // feeds the log.
    val pathsStream = manager.pathsFlow
      .observeOn(schedulers.main())
      .subscribeIgnoringErrors("RoDiVSM-AP") { it?.let(::onRoutesChanged) }

    disposables.add(pathsStream)

    val updatesStream = manager.updatesFlow
      .observeOn(schedulers.main())
      .subscribeIgnoringErrors("RoDiVSM-RP") { it?.let(::onPathsChanged) }

    disposables.add(updatesStream)
  }

  /**
   * Written by setMarkerState and read in updateRoute on the main scheduler; volatile so a write
   * from another thread is seen there.
   */
  @Volatile
  private var markerState: ManifestOverviewMarkerState? = null

  private fun filterVisible(
    state: RouteDirectionsPolylineViewState,
    markerState: ManifestOverviewMarkerState
  ): RouteDirectionsPolylineViewState {
    // A polyline survives only if its leg is listed in the marker state and both its origin and
    // destination markers exist and are not cancelled. For example, a listed leg ending at a
    // cancelled stop is dropped.
    val activeLegs = markerState.routeLegIdentifiers.toSet()
    val newState = RouteDirectionsPolylineViewState(
      routeLegs = state.routeLegs
        .filter { activeLegs.contains(it.legId) }
        .filter {
          val o = markerState.findMarkerById(it.originId)
          val d = markerState.findMarkerById(it.destinationId)
          o?.isVisible == true && d?.isVisible == true
        }
    )
    return newState
  }

  private fun updateRoute(result: RouteUpdate) {
    // Does nothing until a marker state is set, or when the leg's origin activity has no marker or
    // no stop index.
    markerState?.let { markerState ->
      val marker = markerState.findMarkerById(result.leg.id)
      val index = markerState.indexOfStop(result.leg.id)
      if (marker == null || index == null)
        return@let

      val allMarkers = markerState.allOrderedMarkers
      // The last argument is the marker count minus one, which is the divisor for the segment's
      // distance fractions.
      val newPolyline = createSegment(result, marker, index, allMarkers.size - 1)

      val newState = replaceSegment(state, newPolyline)
      stateSubject.onNext(newState)
    }
  }

  override fun cancel() {
    disposables.dispose()
  }

  val stateObservable: StateObservable<RouteDirectionsPolylineViewState>
    get() {
      return CommonObservable(stateSubject)
    }

  val state: RouteDirectionsPolylineViewState
    get() {
      return stateSubject.value
    }

  fun setMarkerState(markerState: ManifestOverviewMarkerState): RouteDirectionsPolylineViewState {
    // The current lines are filtered and published before the new marker state is stored, and the
    // filtered state is also returned to the caller.
    val state = filterVisible(this.state, markerState)
    stateSubject.onNext(state)
    this.markerState = markerState
    return state
  }

  private fun logDirections(result: RouteUpdate) {
    Axe.logger.d("$result")
  }

  private fun createDirectionsId(
    result: RouteUpdate,
    fromDistance: Float,
    toDistance: Float
  ): String {
    // Every point of every segment goes into the id, so the id changes whenever the provider, the
    // fractions or any point changes. Its form is provider name, from fraction, to fraction and
    // then the point keys, joined by dashes.
    val points = result.path.details.segments
      .joinToString { it.path.joinToString { "(${it.toKey()})" } }
    return "${result.provider.name}-$fromDistance-$toDistance-$points"
  }

  private fun createSegment(
    result: RouteUpdate,
    marker: ManifestOverviewMarker,
    segmentIndex: Int,
    stops: Int
  ): RoutePolyline {
    val edge = result.path.edge
    val path = mutableListOf<GeoPoint>()
    // Segments are concatenated in order into one point list; shared endpoints are not removed.
    for (segment in result.path.details.segments)
      path.addAll(segment.path)
    val fromDistance: Float
    val toDistance: Float
    // stops is the marker count minus one. With five markers stops is 4, so index 1 spans 1/4 to
    // 2/4. With stops of 1 or less, the segment covers the whole range from 0 to 1.
    if (stops <= 1) {
      fromDistance = 0f
      toDistance = 1f
    } else {
      fromDistance = (segmentIndex.toFloat() / stops)
      toDistance = ((segmentIndex.toFloat() + 1) / stops)
    }
    val id = createDirectionsId(result, fromDistance, toDistance)
    // inAirline is true only for the CROW provider, and the stop id is the origin marker's id.
    return RoutePolyline(
      id = id,
      legId = edge.legId,
      inAirline = result.provider == DirectionsProvider.CROW,
      path = path,
      fromDistance = fromDistance,
      toDistance = toDistance,
      stopId = marker.id
    )
  }

  private fun replaceSegment(
    state: RouteDirectionsPolylineViewState,
    polyline: RoutePolyline
  ): RouteDirectionsPolylineViewState {
    // Each polyline with a matching leg id is replaced in place, keeping list order, and the new
    // one is appended if none matches. With legs a, b, c, a new b gives a, b', c, while a new d
    // gives a, b, c, d.
    var found = false;
    val newPolylines = mutableListOf<RoutePolyline>()
    for (poly in state.routeLegs) {
      if (poly.legId == polyline.legId) {
        newPolylines.add(polyline)
        found = true;
      } else {
        newPolylines.add(poly)
      }
    }
    if (!found)
      newPolylines.add(polyline)
    return RouteDirectionsPolylineViewState(routeLegs = newPolylines)
  }

}

// A path update under the names this manager reads: the leg it draws, the journey's segments and
// the provider that drew it.
private val RouteUpdate.leg: com.garnofen.drive.mpp.location.directions.RouteLegIdentifier
  get() = path.edge.legId

/** A leg's polyline belongs to the marker the leg starts at. */
private val com.garnofen.drive.mpp.location.directions.RouteLegIdentifier.id
  get() = originActivityId

/**
 * Renames the path's directions so the manager can read path.details.segments.
 */
private val app.core.RouteEdgeDirectionsPath.details
  get() = directions

private val RouteUpdate.provider: DirectionsProvider
  get() = accuracy

/** A cancelled activity is not driven to, so no route line ends at its marker. */
private val ManifestOverviewMarker.isVisible: Boolean
  get() = status != com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode.CANCELLED
