/*
 * Holds the active manifest page's view state as an optional value and publishes it on a state
 * stream. It also keeps an action stream for stop list display options and a separate stream for
 * map display settings. Callers either replace the whole state with setState or change one part
 * with updateRouteState, setShowOnlyMine or setOrder. Those three rebuild the state from copies
 * and swap it into the field m by compare-and-set. Stop actions, edits and reordering go to the
 * listener, close and refresh run the callbacks given at construction, and alert and analytics
 * calls pass straight through.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib

import app.core.ActiveManifestMainSceneListener
import app.core.ActiveManifestMainSceneViewState as ActiveManifestViewState
import app.core.AddressIndex
import app.core.Alerts
import app.core.ManifestAnalytics as Analytics
import app.core.AppContext
import app.core.Cancellable
import app.core.LocationClassifier
import app.core.LocationProvider2
import app.core.LocationStatus
import app.core.ManifestSceneInteractor
import app.core.StateSubjectFactory
import app.core.SubjectFactory
import app.core.OptionalValue as TextState
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.flow.main.activemanifest.map.RouteDirectionsPolylineViewState
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestListOrder
import com.garnofen.drive.mpp.location.model.BoundingBox
import com.garnofen.drive.mpp.location.model.CountryCodes
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

@Suppress("UNCHECKED_CAST")
class ActiveManifestMainScenePresenter(
  val interactor: ManifestSceneInteractor,
  val listener: ActiveManifestMainSceneListener,
  val manifestSource: AddressIndex,
  private val onClose: () -> Unit,
  private val onRefresh: () -> Unit,
  private val analytics: Analytics,
  private val alerts: Alerts,
  private val countryProvider: AppContext,
  val settings: LocationProvider2
) : Cancellable {

  // Holds a TextState<ActiveManifestViewState>; typed as Any? so the field updater can swap it atomically
  @Volatile
  private var m: Any? = TextState.empty<ActiveManifestViewState>()

  /**
   * The state stream is seeded with the same empty value that m starts with.
   */
  private val stateSubject = StateSubjectFactory.create(m as TextState<ActiveManifestViewState>)
  private val actionSubject = SubjectFactory.create<Any>()

  fun close() {
    onClose()
  }

  fun refresh() {
    onRefresh()
  }

  /**
   * Null while the held state is empty.
   */
  val currentState: ActiveManifestViewState?
    get() = (m as TextState<ActiveManifestViewState>).value

  fun showMessage(message: String) {
    alerts.showMessage(message)
  }

  fun showToast(message: String) {
    alerts.showToast(message)
  }

  fun showDialog(message: String) {
    alerts.showDialog(message)
  }

  fun showStatusError(error: String, status: MaStatusCode?, edit: String?) {
    alerts.showStatusError(error, status, edit)
  }

  fun trackScreen(name: String) {
    analytics.trackScreen(name)
  }

  fun logAction(name: String) {
    analytics.logAction(name)
  }

  fun observeState(): CommonObservable<TextState<ActiveManifestViewState>> {
    return CommonObservable(stateSubject)
  }

  fun observeActions(): CommonObservable<Any> {
    return CommonObservable(actionSubject)
  }

  /**
   * Compares by equality, so a state equal to the current one emits nothing. The write is a plain
   * volatile store rather than compare-and-set, so it replaces whatever the update methods have
   * swapped in.
   */
  fun setState(m: TextState<ActiveManifestViewState>) {
    val stateChanged = this.m as TextState<ActiveManifestViewState> != m
    if (!stateChanged) {
      return
    }
    this.m = m
    stateSubject.onNext(m)
  }

  fun updateRouteState(routeState: RouteDirectionsPolylineViewState) {
    // Snapshot taken before the loop; the stream is told of the result only when the result
    // differs from this snapshot and is present.
    val m = this.m as TextState<ActiveManifestViewState>
    var expected: Any?
    var states: TextState<ActiveManifestViewState>
    // Each try rereads the holder. An empty state is put back unchanged, and compareAndSet fails
    // and retries when another thread replaced m in between.
    do {
      expected = this.m
      states = expected as TextState<ActiveManifestViewState>
      val r = states.value
      if (r != null) {
        val mapState = r.mapState.copy(routeState = routeState)
        states = TextState.of(r.copy(mapState = mapState))
      }
    } while (!stateUpdater.compareAndSet(this, expected, states))
    // An empty state is never emitted: if m was empty, the loop swaps empty for empty and nothing
    // is sent.
    if (states.isPresent && m != states) {
      stateSubject.onNext(states)
    }
  }

  /**
   * Filter stops based on search filter result.
   */
  fun getFilteredStops(query: String): List<ActiveManifestActivityItem> {
    // Keeps the current items whose activity id appears in the search results for query, in the
    // items' own order. With items A, B, C and a search returning C and A, the result is A, C.
    // With no current state the result is empty.
    return currentState?.activities?.items
      ?.let {
        manifestSource.search(query)
          .map { a -> ActivityId(a.id.value) }
          .toSet()
          .let { ids -> it.filter { a -> ids.contains(a.activityId) } }
      } ?: emptyList()
  }

  fun setShowOnlyMine(showOnlyMine: Boolean) {
    // Returns early when the requested value already matches the current flag, so nothing is
    // emitted. With no current state, old is null and the update still runs, leaving the empty
    // state as it is.
    val old = currentState?.sheetState?.stopsListTab?.displayOptions?.isFinishedJobsIncluded

    if (old == showOnlyMine)
      return

    val m = this.m as TextState<ActiveManifestViewState>
    var expected: Any?
    var states: TextState<ActiveManifestViewState>
    do {
      expected = this.m
      states = expected as TextState<ActiveManifestViewState>
      val r = states.value
      if (r != null) {
        val s = r.sheetState
        // Keeps the current list order and replaces only the second display option.
        val t = s.stopsListTab.displayOptions.copy(s.stopsListTab.displayOptions.manifestListOrder, showOnlyMine)
        // The new display options are published on the action stream before the swap is attempted.
        actionSubject.onNext(t)
        val u = s.stopsListTab.copy(displayOptions = t)
        states = TextState.of(r.copy(sheetState = s.copy(stopsListTab = u)))
      }
    } while (!stateUpdater.compareAndSet(this, expected, states))

    if (states.isPresent && m != states) {
      stateSubject.onNext(states)
    }
  }

  fun setOrder(order: ActiveManifestListOrder) {
    val m = this.m as TextState<ActiveManifestViewState>
    var expected: Any?
    var states: TextState<ActiveManifestViewState>
    do {
      expected = this.m
      states = expected as TextState<ActiveManifestViewState>
      val r = states.value
      if (r != null) {
        val s = r.sheetState
        // Keeps the current second display option and replaces only the order. There is no early
        // return, so the options are sent on the action stream even when the order is unchanged.
        val t = s.stopsListTab.displayOptions.copy(order, s.stopsListTab.displayOptions.isFinishedJobsIncluded)
        actionSubject.onNext(t)
        val u = s.stopsListTab.copy(displayOptions = t)
        states = TextState.of(r.copy(sheetState = s.copy(stopsListTab = u)))
      }
    } while (!stateUpdater.compareAndSet(this, expected, states))

    if (states.isPresent && m != states) {
      stateSubject.onNext(states)
    }
  }

  override fun cancel() {
    stateSubject.onComplete()
  }

  val boundingBox: BoundingBox?
    get() {
      // Any exception while reading the country or looking up its box gives null instead of
      // propagating.
      return runCatching {
        val c = countryProvider.country
        CountryCodes.BoundingBoxes.forCountryCode(c.alpha2)
      }.getOrNull()
    }

  /**
   * Classified once, on first read, from the country at that moment; later country changes don't
   * alter it.
   */
  val addressDisplayFormat: LocationStatus by lazy {
    val country = countryProvider.country
    LocationClassifier.instance.classify(country.alpha2)
  }

  companion object {
    /**
     * Targets the field named m with type Any, which is why m is declared Any? rather than as the
     * optional type.
     */
    private val stateUpdater: AtomicReferenceFieldUpdater<ActiveManifestMainScenePresenter, Any?>
      = AtomicReferenceFieldUpdater.newUpdater(ActiveManifestMainScenePresenter::class.java, Any::class.java, "m")
  }

  /** The view state's activities and bottom sheet, under the names this presenter reads. */
  private val ActiveManifestViewState.activities: app.core.ActivitiesState
    get() = activitiesState

  private val ActiveManifestViewState.sheetState: app.core.BottomSheetState
    get() = bottomSheetState

  private fun ActiveManifestViewState.copy(sheetState: app.core.BottomSheetState): ActiveManifestViewState =
    copy(bottomSheetState = sheetState)

  /** The device's location updates from [settings], as the page's map follows them. */
  val locationSource: com.garnofen.drive.mpp.location.LocationUpdatePublisher =
    object : com.garnofen.drive.mpp.location.LocationUpdatePublisher {
      override val locationUpdates: CommonObservable<app.core.DeviceLocation>
        get() = settings.getUpdatesObservable()
    }

  /** Reordering a stop opens the manifest's manual reorder scene. */
  fun reorderActivity(activityId: ActivityId) {
    listener.manualReorder()
  }

  /** A status the driver chose for one activity on the page, with the driver's note, goes to the active manifest. */
  fun onStatusActionSelected(activityId: ActivityId, status: MaStatusCode, type: com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType?, notes: String? = null) {
    // The type argument is not passed on; only the id, status and note reach the listener.
    listener.onStatusAction(activityId, status, notes)
  }

  /**
   * This shortcut and the two below send no type and, through the default, no note.
   */
  fun finishActivity(activityId: ActivityId) = onStatusActionSelected(activityId, MaStatusCode.FINISHED, null)

  fun skipActivity(activityId: ActivityId) = onStatusActionSelected(activityId, MaStatusCode.CANCELLED, null)

  fun startActivity(activityId: ActivityId) = onStatusActionSelected(activityId, MaStatusCode.IN_PROGRESS, null)

  /** The stop details page's delete button. */
  fun deleteStop(activityId: ActivityId) {
    listener.deleteStop(activityId)
  }

  /** The stop details page's edit button. */
  fun editStop(activityId: ActivityId) {
    listener.editStop(activityId)
  }

  /** The route panel's optimisation page: the optimisation state and its request. */
  val routeSource: app.core.MapSettings get() = listener.routeOptimisation

  /** The route panel's settings page: the manifest's date, times, name and dwell time edits. */
  val routeActions: ManifestSceneInteractor get() = interactor

  /** How the page's map is shown: the satellite style or not, and how often it was asked to recenter. */
  data class MapConfig(val isSatelliteStyle: Boolean = false, val recenterRequests: Int = 0)

  /**
   * Seeded with the default config: standard map style and a recenter count of zero.
   */
  private val mapConfigSubject = StateSubjectFactory.create(MapConfig())

  /** The map's display settings; each change is pushed to the map controller. */
  val mapConfig: CommonObservable<MapConfig> get() = CommonObservable(mapConfigSubject)

  fun recenterMap() {
    /**
     * Incrementing a counter makes each recenter request a new, distinct value (for example 2
     * becomes 3), even though nothing else in the config changes.
     */
    mapConfigSubject.onNext(mapConfigSubject.value.let { it.copy(recenterRequests = it.recenterRequests + 1) })
  }

  fun toggleMapStyle() {
    // Flips the style flag on each call, so two calls bring it back to where it started.
    mapConfigSubject.onNext(mapConfigSubject.value.let { it.copy(isSatelliteStyle = !it.isSatelliteStyle) })
  }
}
