/*
 * Builds the LiveData that the route status page binds to: optimisation status, stop count,
 * duration, the latest stop card, the upsell flag and whether the route can be edited.
 * Optimisation values come from routeOptimisationState, which updateRouteOptimisationState sets.
 * Latest stop values are derived from latestStopHolder, which the builder's streams feed. attach
 * stores the MapSettings, cancels any earlier binding and calls bindToPresenter. That subscribes
 * to five builder streams and returns one Cancellable that ends them all, and detach cancels it.
 * Most derived LiveData are lazy, so each is created on the first call to its getter.
 */
package com.garnofen.drive.android.flow.main.activemanifest.build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.observable.subscribeOn
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.route.RouteOptimisationStateViewModel
import com.garnofen.drive.manifest.viewmodel.ItineraryViewModel
import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import app.core.Cancellable
import core.ColorResource
import com.badoo.reaktive.disposable.CompositeDisposable
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.core.ManifestBuilderDeps
import app.core.OptionalValue
import app.core.RouteAction
import app.core.SchedulerProvider
import app.core.StopState
import app.core.Stop
import core.StopViewModeResolver
import app.core.TimeCommitLabels
import androidx.lifecycle.distinctUntilChanged
import core.LatestStopHolder
import app.core.TimeConstraint as Location
import app.core.MapSettings
import app.core.RouteNotice
import app.core.AddressInfo
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observableOfEmpty
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.flow.main.activemanifest.route.RouteChange

/**
 * View model for the route status page and its latest stop card.
 */
class RouteStatusPageViewModel(model: ItineraryViewModel) {

    /**
     * Starts empty, so each switchMap below shows its fallback until a state is set: the disabled
     * colour, the "no route" message, no symbol and a hidden badge.
     */
    private val routeOptimisationState = MutableLiveData(OptionalValue.empty<RouteOptimisationStateViewModel>())

    private val cardVisibleLive = lazy {
        // A null count is treated as zero, so the card shows only for a positive count: 3 gives
        // true, while 0 or null gives false.
        model.stopCountLive.map {
            (it ?: 0) > 0
        }
    }

    private val colorResLive = lazy {
        // switchMap follows the LiveData of the current state only, so setting a new state drops
        // the previous state's source.
        routeOptimisationState.switchMap { optimisationState ->
            optimisationState.value?.optimisationStatusColorRes
                    ?: MutableLiveData(ColorResource(R.color.maStatus_disabled))
        }
    }

    private val statusLive = lazy {
        routeOptimisationState.switchMap { optimisationState ->
            optimisationState.value?.optimisationStatusMessage
                    ?: MutableLiveData(RouteAction.fromResource(R.string.optimisation_status_no_route))
        }
    }

    private val statusIconLive = lazy {
        routeOptimisationState.switchMap { optimisationState ->
            optimisationState.value?.optimisationStatusSymbolRes
                    ?: MutableLiveData(null)
        }
    }

    val stopCountLive = model.stopCountText

    private val badgeVisibleLive = lazy {
        routeOptimisationState.switchMap { optimisationState ->
            optimisationState.value?.isOptimisationStatusVisible
             ?: MutableLiveData(false)
        }
    }

    val routeStateLive = model.routeSummary.totalDurationText

    // --- Latest stop card ---

    private val latestStopHolder = LatestStopHolder.instance()

    val latestStopLive: LiveData<OptionalValue<StopState>> = latestStopHolder.asLiveData()

    // Set while a stop is being added from a place suggestion, cleared once a stop is selected.
    private val placeholderVisibleLive = MutableLiveData<Boolean>()

    private val latestStopCardVisibleLive = lazy {
        latestStopHolder.map { it?.value != null }
    }

    private val latestStopDataAvailableLive = lazy {
        latestStopLive.map { it != null && it.isPresent }
    }

    private val latestStopTimeCommitLive = lazy {
        latestStopLive.map { state ->
            val location: Location? = state.value?.location
            // A set time window shows as its label; a stop without one, or no stop at all, shows
            // no action.
            if (location?.hasCoordinates() == true) {
                TimeCommitLabels.forCommit(location)
            } else {
                RouteAction.none()
            }
        }
    }

    private val latestStopAddressLive = lazy {
        // Prefers the stored address text, then the address info description, and falls back to an
        // empty string when neither exists or there is no stop.
        latestStopLive.map { it.value?.address?.text ?: it.value?.addressInfo?.text?.toString() ?: "" }
    }

    private val geocodingInProgressLive = lazy {
        // True whenever there is no waypoint, and this includes the case where no stop is present
        // at all.
        latestStopLive.map { addr -> addr?.value?.waypoint == null }
    }

    val accentColorRes = MutableLiveData(RouteStatusPageFragment.defaultAccentColorRes())

    private val addressBookButtonVisibleLive = lazy {
        // Shows only for a present stop with a waypoint, so for such stops it is the inverse of
        // the geocoding flag, while with no stop both values hide the button.
        latestStopLive.map { it.value != null && it.value?.waypoint != null }
    }

    private val upsellVisibleSource = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged stops observers from being notified again when a later bind writes the
     * same value.
     */
    val upsellVisibleLive: LiveData<Boolean> = upsellVisibleSource.distinctUntilChanged()

    // --- Route editability ---

    private val routeEditableSource = MutableLiveData<Boolean>()
    /**
     * Holds no value until the first route change arrives, and before attach the change stream is
     * empty.
     */
    val routeEditableLive: LiveData<Boolean> = routeEditableSource.distinctUntilChanged()

    init {
        // Gives getLoading a value before any builder stream has emitted.
        placeholderVisibleLive.value = false
    }

    fun routeStatusCardVisibleLiveValue(): LiveData<Boolean> = cardVisibleLive.value
    fun routeOptimisationStatusColorResLiveValue(): LiveData<ColorResource> = colorResLive.value
    fun routeOptimisationStatusMessageLiveValue(): LiveData<RouteAction> = statusLive.value
    fun routeOptimisationStatusSymbolResLiveValue(): LiveData<RouteNotice?> = statusIconLive.value
    fun routeOptimisationStatusBadgeVisibleLiveValue(): LiveData<Boolean> = badgeVisibleLive.value
    fun latestStopCardVisibleLiveValue(): LiveData<Boolean> = latestStopCardVisibleLive.value
    fun latestStopDataAvailableLiveValue(): LiveData<Boolean> = latestStopDataAvailableLive.value
    fun latestStopTimeCommitLiveValue(): LiveData<RouteAction> = latestStopTimeCommitLive.value
    fun latestStopAddressLiveValue(): LiveData<String> = latestStopAddressLive.value
    fun latestStopGeocodingInProgressLiveValue(): LiveData<Boolean> = geocodingInProgressLive.value
    fun latestStopAddressBookButtonVisibleLiveValue(): LiveData<Boolean> = addressBookButtonVisibleLive.value

    fun updateRouteOptimisationState(model: RouteOptimisationStateViewModel) {
        // Always wraps the model, so once a state is set nothing here returns the page to the
        // empty fallbacks.
        routeOptimisationState.value = OptionalValue.of(model)
    }

    fun bindToPresenter(
            schedulers: SchedulerProvider,
            presenter: ManifestBuilderDeps,
            stopViewModeResolver: StopViewModeResolver
    ): Cancellable {
        // Collects every subscription so the returned Cancellable can dispose them together.
        val disposables = CompositeDisposable()
        disposables.add(presenter.observeSelectedStop()
                .subscribeOn(schedulers.io())
                // LiveData takes its values on the main thread.
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("RSPVM-oCS") { wayPoint ->
                    stopViewModeResolver.resolve(wayPoint)
                    // Choosing a stop ends the loading state that an add-stop process turned on.
                    placeholderVisibleLive.value = false
                })
        disposables.add(presenter.observeStopEditorState()
                .subscribeOn(schedulers.io())
                // LiveData takes its values on the main thread.
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("RSPVM-LCSE") { state ->
                    val ondemandAlterateLeg: Stop? = state.value?.stop
                    // Loading shows while the editor has no stop, including when the state itself
                    // is empty, and hides once it has a stop.
                    placeholderVisibleLive.value = ondemandAlterateLeg == null
                })
        disposables.add(presenter.observeLatestStopState()
                .observeOn(schedulers.io())
                .subscribeIgnoringErrors("RSPVM-LCSVS") { state ->
                    latestStopHolder.setValue(state)
                })
        // Any emission turns loading on, whatever its value.
        disposables.add(presenter.observeAddStopProcess()
                .subscribeOn(schedulers.io())
                // LiveData takes its values on the main thread.
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("RSPVM-OPLUS") { _ ->
                    placeholderVisibleLive.value = true
                })
        disposables.add(presenter.observeRouteChanges()
                .subscribeOn(schedulers.io())
                // LiveData takes its values on the main thread.
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("RSPVM-ROC") { routeLockedState ->
                    routeEditableSource.value = !routeLockedState.isLocked
                })
        // The service level is read once per bind and is not observed afterwards.
        val level: ProductServiceLevel? = presenter.productServiceLevel()
        // The upsell shows only for FREE, and a null or any other level hides it.
        upsellVisibleSource.value = ProductServiceLevel.FREE == level
        return object : Cancellable {
            override fun cancel() = disposables.dispose()
        }
    }

    fun dismissUpsell() {
        upsellVisibleSource.value = false
    }

    // --- The page's calls (RouteStatusPageFragment) ---

    /** The route's optimisation state, which the route action asks to run again. */
    private var statusSource: MapSettings? = null
    /**
     * The current set of builder subscriptions, or null while detached or when attach received no
     * deps.
     */
    private var presenterBinding: Cancellable? = null

    /**
     * Follows the builder [deps] (on [dataSource]'s schedulers) until [detach] or the next attach;
     * the stop the builder has just made shows as the latest stop.
     */
    fun attach(statusSource: MapSettings, deps: ManifestBuilderDeps?, dataSource: SchedulerProvider) {
        // Must be set before binding, because observeRouteChanges reads statusSource at the moment
        // bindToPresenter subscribes.
        this.statusSource = statusSource
        // Cancelling first keeps two sets of subscriptions from writing the same LiveData.
        presenterBinding?.cancel()
        // With null deps no streams are followed, but statusSource stays set, so start and refresh
        // still work.
        presenterBinding = deps?.let {
            // The resolver turns each stop the builder makes into a StopState in the holder, so
            // that stop shows on the latest stop card.
            bindToPresenter(dataSource, it, StopViewModeResolver { stop ->
                latestStopHolder.setValue(OptionalValue.of(StopState.fromStop(stop)))
            })
        }
    }

    fun detach() {
        // statusSource is kept, so start and refresh still reach the last attached settings after
        // detach.
        presenterBinding?.cancel()
        presenterBinding = null
    }

    /**
     * Same as updateRouteOptimisationState.
     */
    fun attachOptimisation(model: RouteOptimisationStateViewModel) = updateRouteOptimisationState(model)

    /** The route action button: asks for the route to be optimised; its state then shows on the button. */
    fun start() {
        // Does nothing before the first attach, since statusSource is still null then.
        statusSource?.requestOptimisation()
    }

    /** Back to the idle optimisation state, which hides the finished status. */
    fun refresh() {
        statusSource?.reset()
    }

    fun statusIconState(): LiveData<OptionalValue<StopState>> = latestStopLive

    /**
     * Returns the mutable accent colour itself, so callers can change what the page shows; this
     * class only sets its default.
     */
    fun iconLiveData(): MutableLiveData<Int> = accentColorRes

    /** The route is locked while an optimisation is asked for or runs; nothing before [attach]. */
    private fun ManifestBuilderDeps.observeRouteChanges(): Observable<RouteChange> =
        statusSource?.states ?: observableOfEmpty()

    // --- The values the page's data binding reads (ActiveManifestRouteStatusBinding) ---
    fun getLatestStopAddress() = latestStopAddressLiveValue()
    /**
     * The accent colour resource, the same LiveData that iconLiveData returns.
     */
    fun getLatestStopIcon() = accentColorRes
    fun getRouteStatusMessageVisible() = routeOptimisationStatusBadgeVisibleLiveValue()
    /**
     * Visible only when the latest stop has a waypoint.
     */
    fun getLatestStopIconVisible() = latestStopAddressBookButtonVisibleLiveValue()
    fun getDuration() = routeStateLive
    /**
     * True from the start of an add-stop process, or while the editor has no stop, until a stop is
     * chosen.
     */
    fun getLoading(): LiveData<Boolean> = placeholderVisibleLive
    fun getRouteNotice() = routeOptimisationStatusSymbolResLiveValue()
    fun getRouteAction() = routeOptimisationStatusMessageLiveValue()
    fun getLatestStopAction() = latestStopTimeCommitLiveValue()
    /**
     * The optimisation status colour, which is the disabled colour before any state is set.
     */
    fun getRouteTimeWindow() = routeOptimisationStatusColorResLiveValue()
    fun getLatestStopVisible() = latestStopCardVisibleLiveValue()
    /**
     * The itinerary model's stop count text.
     */
    fun getLatestStopDetails() = stopCountLive
    fun getRouteStatusVisible() = routeStatusCardVisibleLiveValue()
    fun getFreeModeVisible() = upsellVisibleLive
    fun getRouteActionEnabled() = routeEditableLive
}

/** The latest stop's time window, which its card's time commit label shows. */
private val StopState.location: Location? get() = timeConstraint

/**
 * True when the time constraint is set, and this decides between a time commit label and no
 * action.
 */
private fun Location.hasCoordinates() = isSet

/** No label. */
private fun RouteAction.Companion.none() = RouteAction()

private val Address.text get() = fullAddressOrDefault()

private val AddressInfo.text get() = description

/** The stop the builder has just made from a place suggestion. */
private fun ManifestBuilderDeps.observeSelectedStop() = eventPublisher.getStopsObservable()

/** The builder's current stop editor. */
private fun ManifestBuilderDeps.observeStopEditorState() = eventPublisher.editorStateObservable

/** The latest stop's state, as its editor reports it. */
private fun ManifestBuilderDeps.observeLatestStopState() = eventPublisher.editorEventStream

/**
 * Each process emission from the place lookup turns the loading flag on.
 */
private fun ManifestBuilderDeps.observeAddStopProcess() = placeLookup.observeProcesses

private fun ManifestBuilderDeps.productServiceLevel() = serviceLevel

private val RouteChange.isLocked get() = this is RouteChange.OptimizationRequested || this is RouteChange.RoTaskInProgress
