/*
 * Relays the active manifest scene's edit, status and navigation actions to the manifest manager
 * and to the request and dismiss callbacks. It also keeps the presenter's view state current. Init
 * indexes the manifest for queries and keeps that index up to date. setupPresenter then places a
 * PresenterManager in presenterSlot. That manager subscribes to presenter actions, manifest
 * updates, navigator states, the itinerary and route view state, and rebuilds the state through
 * buildQuery from the shared listOrderState. cancel tears down the slot and then the interactor's
 * own subscriptions.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.manifest

import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.observable.throttleLatest
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.rib.ActiveManifestMainScenePresenter
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.route.RouteDirectionsViewStateManager
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestListOrder
import com.garnofen.drive.mpp.location.DistanceUnit
import com.garnofen.drive.mpp.location.directions.RouteDirectionsPathManager
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.ActiveManifestActions
import app.core.ActiveMaStatusProvider
import app.core.AddressIndex
import app.core.Cancellable
import app.core.DisplayOptions
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.Duration
import app.core.ManifestEditActions
import app.core.ManifestQuery
import app.core.ActiveManifestMainSceneViewState as ManifestViewState
import app.core.MapSettings
import app.core.PresenterSlot
import app.core.RouteOptions
import app.core.ScheduleDate
import app.core.SchedulerProvider
import app.core.OptionalValue as TextState
import app.core.ViewStateFactory

class ActiveManifestMainSceneInteractor(
    private val schedulers: SchedulerProvider,
    private val manifestManager: ManifestManager,
    private val distanceUnitProvider: () -> DistanceUnit,
    private val navigator: MapSettings,
    private val routeDirectionsPathManager: RouteDirectionsPathManager,
    private val requestHandler: (ActiveManifestSceneRequest) -> Unit,
    private val statusProvider: ActiveMaStatusProvider,
    private val onDismiss: () -> Unit
) : Cancellable, ManifestEditActions, ActiveManifestActions {

    /**
     * Holds only the subscriptions the interactor makes itself; the delayed manifest request
     * checks whether it is disposed, so no request goes out after cancel.
     */
    private val disposables = CompositeDisposable()

    /**
     * Written by the PresenterManager's action subscription and read by buildQuery on each
     * publish, so it is volatile; it starts in Itinerary order with the flag set to true.
     */
    @Volatile
    private var listOrderState = DisplayOptions(ActiveManifestListOrder.Itinerary, true)
    /**
     * Starts empty and only receives a PresenterManager in setupPresenter, so no view state is
     * published before then.
     */
    private val presenterSlot = PresenterSlot(null)

    /**
     * Public so other code can search the manifest; the init subscription replaces its snapshot
     * wholesale on each throttled update.
     */
    val manifestQueryIndexer = AddressIndex()

    /**
     * The throttle is timed on the io scheduler but setSnapshot runs on main; the trailing flag
     * keeps the last update in a one-second window instead of dropping it.
     */
    init {
        // The route as it opens is indexed at once: the updates carry changes only.
        manifestQueryIndexer.setSnapshot(manifestManager.currentSnapshot())
        // Re-indexes the manifest for queries, at most once a second.
        disposables.add(
            manifestManager.updates
                .throttleLatest(1000L, schedulers.io(), true)
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("AcMaIn-MQI") { state ->
                    manifestQueryIndexer.setSnapshot(state.manifest)
                }
        )
    }

    /**
     * Reads the list order, distance unit and auto-calculate flag fresh on every call, so each
     * publish reflects settings changed since the last one.
     */
    private fun buildQuery(): ManifestQuery = ManifestQuery(
        listOrder = listOrderState,
        routeOptions = RouteOptions(
            distanceUnit = distanceUnitProvider.invoke(),
            optimisationEnabled = manifestManager.routeOptimisationConfig.isAutoCalculate
        )
    )

    fun setupPresenter(
        presenter: ActiveManifestMainScenePresenter,
        viewStateFactory: ViewStateFactory,
        viewStateManager: RouteDirectionsViewStateManager
    ) {
        presenterSlot.set(
            PresenterManager(
                presenter = presenter,
                view = viewStateFactory,
                navigator = navigator,
                viewStateManager = viewStateManager
            )
        )

        // Only checks for a missing manifest when the presenter is set up; a manifest that loads
        // later is not asked for again here.
        if (manifestManager.currentManifest == null) {
            // Asks for a manifest if none has loaded shortly after setup.
            schedulers.io().scheduleDelayed(1200L) {
                // Both conditions are checked again after the delay. If the manifest arrives at
                // 800 ms or the interactor is cancelled, the 1200 ms task does nothing, and when
                // it does fire, the request is made from the io scheduler.
                if (!disposables.isDisposed && manifestManager.currentManifest == null) {
                    requestHandler.invoke(ActiveManifestSceneRequest.ManifestConfig2())
                }
            }
        }
    }

    /**
     * Flushes pending manifest events and resets the navigator's map settings whenever the scene
     * stops, not only on cancel.
     */
    override fun onStop() {
        manifestManager.flushEvents()
        navigator.reset()
    }

    override fun updateScheduleDate(date: ScheduleDate) {
        manifestManager.updateScheduleDate(date)
    }

    /**
     * The slot is disposed first, then the interactor's own subscriptions, which also stops the
     * delayed manifest request from firing.
     */
    override fun cancel() {
        presenterSlot.dispose()
        disposables.dispose()
    }

    override fun manualReorder() {
        requestHandler.invoke(ActiveManifestSceneRequest.ManualReorder)
    }

    override fun dismissManifest() {
        onDismiss.invoke()
    }

    /**
     * Exposes the same navigator instance that the PresenterManager observes for route
     * optimisation task states.
     */
    override val routeOptimisation: MapSettings get() = navigator

    /** Only a stop can be deleted; the start and end stay. */
    override fun deleteStop(activityId: com.garnofen.drive.mpp.entity.manifest.model.ActivityId) {
        (manifestManager.activityMap().findActivity(activityId) as? app.core.Stop)?.let(manifestManager::removeStop)
    }

    /** The stop's editor over the manifest, as an edit stop request (the manifest builder's edit stop presenter takes it). */
    override fun editStop(activityId: com.garnofen.drive.mpp.entity.manifest.model.ActivityId) {
        (manifestManager.activityMap().findActivity(activityId) as? app.core.Stop)?.let {
            requestHandler(ActiveManifestSceneRequest.EditStop(app.core.ManifestStopEditor.create(manifestManager, it)))
        }
    }

    /** Stamps the status (with the driver's note) with the session clock and publishes it as the notification's finish is: the manifest applies it and it is queued for upload. */
    override fun onStatusAction(activityId: com.garnofen.drive.mpp.entity.manifest.model.ActivityId, status: com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode, notes: String?) {
        // An unknown activity id publishes nothing; the request is built with the id of the entry
        // found in the map.
        val entry = manifestManager.activityMap().findActivity(activityId) ?: return
        val clock = manifestManager.settings
        statusProvider.publish(clock.request(entry.id, status, clock.timeProvider.invoke() as app.core.Timestamp, notes))
    }

    override fun updateEndTime(timestamp: LocalTime) {
        manifestManager.updateEndTime(timestamp)
    }

    override fun setManifestName(name: String) {
        manifestManager.setManifestName(name)
    }

    override fun setDwellTime(duration: Duration) {
        manifestManager.setDwellTime(duration)
    }

    override fun clearEndTime() {
        // Clearing goes through the same updateEndTime call with null rather than a separate
        // manager method.
        manifestManager.updateEndTime(null)
    }

    override fun updateStartTime(timestamp: LocalTime) {
        manifestManager.updateStartTime(timestamp)
    }

    override fun setAutoRouteOptimisation(enabled: Boolean) {
        manifestManager.setAutoRouteOptimisation(enabled)
    }

    /**
     * Inner so it can read and write the outer listOrderState and call the outer buildQuery; each
     * subscription it makes ends in publishQuery or a direct presenter update.
     */
    inner class PresenterManager(
        private val presenter: ActiveManifestMainScenePresenter,
        private val view: ViewStateFactory,
        private val navigator: MapSettings,
        private val viewStateManager: RouteDirectionsViewStateManager
    ) : Cancellable {

        /**
         * Separate from the outer disposables: only this manager's cancel disposes them.
         */
        private val disposables = CompositeDisposable()

        init {
            disposables.add(
                presenter.observeActions()
                    .subscribeIgnoringErrors("AcMaIn-DiOp") { sorter ->
                        if (sorter != listOrderState) {
                            // The inequality check above skips the rebuild when the presenter
                            // repeats the current order.
                            listOrderState = sorter as DisplayOptions
                            publishQuery()
                        }
                    }
            )

            disposables.add(
                manifestManager.updates
                    .subscribeIgnoringErrors("AcMaIn-MUE") {
                        // Every manifest update rebuilds the whole view state without throttling,
                        // unlike the query index in the outer init.
                        publishQuery()
                    }
            )

            // A navigator state change patches only the route optimisation task in the current
            // state instead of rebuilding it through a query.
            disposables.add(navigator.states.subscribeIgnoringErrors("AcMaIn-RO") {
                applyToViewState { state ->
                    val taskState = view.buildRoTaskState()
                    if (taskState != state.roTaskState) {
                        // When the task state is unchanged, the same state is returned, but
                        // applyToViewState still passes it to setState.
                        state.withBottomSheetRoTask(taskState)
                    } else {
                        state
                    }
                }
            })

            disposables.add(manifestManager.itineraryObserver.observe()
                .subscribeIgnoringErrors("AcMaIn-obsIt") { itinerary ->
                    routeDirectionsPathManager.postRoutePaths(itinerary.routeLegs)
                })

            disposables.add(
                viewStateManager.stateObservable
                    .subscribeIgnoringErrors("AcMaIn-rdvsm") { routeState ->
                        presenter.updateRouteState(routeState)
                    }
            )

            // Publishes once after subscribing so the presenter has a state even if none of the
            // streams has emitted yet.
            publishQuery()
        }

        override fun cancel() {
            disposables.dispose()
        }

        fun publishQuery() {
            val query = buildQuery()
            // Route paths are posted from the current itinerary on each publish, as well as by the
            // itinerary subscription, so the map also follows list order changes.
            manifestManager.itinerary?.let {
                routeDirectionsPathManager.postRoutePaths(it.routeLegs)
            }

            val state = view.buildState(query)
            presenter.setState(TextState.of(state))
        }

        private fun applyToViewState(action: (ManifestViewState) -> ManifestViewState) {
            // Does nothing while the presenter has no current state, so a navigator emission that
            // arrives before the first publish is dropped.
            val newState = presenter.currentState?.let(action)
            if (newState != null) {
                presenter.setState(TextState.of(newState))
            }
        }
    }
}
