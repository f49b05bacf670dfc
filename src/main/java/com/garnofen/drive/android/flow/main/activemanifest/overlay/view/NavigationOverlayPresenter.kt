/*
 * Drives a floating navigation overlay for the current stop. Location-status events decide whether
 * the overlay shows: they build an OverlayState from the stop and render it into the attached
 * view, or hide it and clear state. A location stream, subscribed at construction on the main
 * scheduler, then refreshes only the time fields of the held state while the overlay is awaiting
 * state and not minimized. attachView must come before statuses, since onLocationStatus ignores
 * them without a view. Atomic flags hold the detached, awaiting and minimized state that onDetach,
 * onReset and the view callbacks change.
 */
package com.garnofen.drive.android.flow.main.activemanifest.overlay.view

import android.content.Context
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.Detachable
import app.core.EventProperties
import app.core.EventTracker
import app.core.FeatureFlags
import app.core.DeviceLocation as GeoLocation
import app.core.LocationSource
import app.core.LocationStatus2 as LocationStatus
import app.core.OverlayConfig
import app.core.OverlayNavigator
import app.core.OverlayPresenter
import app.core.OverlayState
import app.core.SchedulerProvider
import app.core.Stop
import app.core.StopIndexResolver
import app.core.Consignment
import app.core.TimeConstraint
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.badoo.reaktive.observable.observeOn
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Presenter for NavigationOverlayView.
 */
class NavigationOverlayPresenter(
    schedulers: SchedulerProvider,
    private val onCloseRequest: () -> Unit,
    private val overlayConfig: OverlayConfig,
    private val navigator: OverlayNavigator,
    private val stopProvider: () -> Stop?,
    locationSource: LocationSource,
    private val stopIndexResolver: StopIndexResolver,
    private val onDismissCallback: () -> Unit,
    private val featureFlags: FeatureFlags
) : OverlayPresenter, Detachable {

    // Lifecycle management
    private val isDetached = AtomicBoolean(false)
    /**
     * Holds the location subscription added in init; onDetach disposes it, which ends all further
     * location updates.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set once an eligible status arrives and cleared by resetState; onLocationUpdate re-renders
     * only while it is set.
     */
    private val awaitingState = AtomicBoolean(false)

    // Set while the overlay is hidden after returning to the app
    private val isMinimized = AtomicBoolean(false)
    
    // State holding
    private val currentState = AtomicReference<OverlayState?>(null)
    private val lastLocation = AtomicReference<GeoLocation?>(null)
    
    // Current view reference
    private val viewRef = AtomicReference<NavigationOverlayView?>(null)
    
    /**
     * The view receives this presenter, so its finish and open-in-app actions call back into
     * onFinishStop and onOpenInApp.
     */
    fun attachView(context: Context) {
        val newView = NavigationOverlayView(context, overlayConfig, this)
        // getAndSet swaps in the new view atomically and closes any previous one, so only one view
        // stays open.
        viewRef.getAndSet(newView)?.close()
    }
    
    fun onLocationStatus(status: LocationStatus) {
        if (isDetached.get()) return
        if (viewRef.get() == null) return
        
        // The overlay needs both the feature flag and a status that allows it; if either is false,
        // the fallback hides it.
        val shouldAttachOverlay = (featureFlags.isNavigationOverlayEnabled() && status.canShowOverlay())
        
        if (shouldAttachOverlay) {
            awaitingState.set(true)
            isMinimized.set(false)
            // A null state, from detachment or from a missing stop, also falls back, so the
            // overlay is never shown empty.
            buildState()?.also {
                renderState(it)
            } ?: run {
                showFallback()
            }
        } else {
            showFallback()
        }
    }
    
    fun buildState(): OverlayState? {
        if (isDetached.get()) return null
        
        // With no current stop there is nothing to render, and the caller treats null as "hide".
        val stop = stopProvider() ?: return null
        
        val addressLines = stop.destination().address().toDisplayLines()
        val details = timeDetails(stop)
        
        return OverlayState(
            stop.getIdValue(),
            stopIndexResolver.resolve(stop.getIdValue())?.toString(),
            addressLines.first,
            addressLines.second,
            stop.details().note(),
            stop.details().schedule(),
            details.first,
            details.second
        )
    }
    
    private fun onLocationUpdate(location: GeoLocation) {
        if (isDetached.get()) return
        
        lastLocation.set(location)
        
        val currentStateValue = currentState.get()
        val stop = stopProvider()

        // All four conditions must hold: the overlay is active, not hidden, already rendered once,
        // and a stop still exists.
        if (awaitingState.get() && !isMinimized.get() && currentStateValue != null && stop != null) {
            // Update only time-sensitive details
            val details = timeDetails(stop)
            // copy keeps every stop field from the held state and replaces only eta and ata, so
            // address and notes are not rebuilt on each fix.
            val newState = currentStateValue.copy(
                eta = details.first,
                ata = details.second
            )
            renderState(newState)
        }
    }
    
    fun renderState(state: OverlayState) {
        viewRef.get()?.bindData(state)
        
        if (currentState.get()?.job != state.job) {
            viewRef.get()?.clearPhoto()
        }
        viewRef.get()?.showPhoto()
        
        currentState.set(state)
    }
    
    /**
     * resetState comes first so location updates arriving after the hide find awaitingState false
     * and do not re-render.
     */
    fun showFallback() {
        resetState()
        viewRef.get()?.hideConfirmFinishOverlay()
        viewRef.get()?.hideOverlay()
    }

    fun resetState() {
        awaitingState.set(false)
        isMinimized.set(false)
        currentState.set(null)
    }

    /**
     * The event logs the literal "null" when there is no stop, but navigation happens only with
     * one.
     */
    override fun onFinishStop() {
        val stop = stopProvider()
        EventTracker.logEvent(
            "navigationOverlay-finishStop",
            EventProperties.of("stopId" to (stop?.getIdValue() ?: "null"))
        )
        if (stop != null) {
            navigator.openFinishStop(stop.getIdValue())
        }
    }
    
    override fun onOpenInApp() {
        val stop = stopProvider()
        EventTracker.logEvent(
            "navigationOverlay-returnToApp",
            EventProperties.of("stopId" to (stop?.getIdValue() ?: "null"))
        )
        // Minimizing first sets isMinimized, which stops location updates from re-rendering while
        // the app is in front. The held state stays so refreshState can restore it.
        minimizeOverlay()
        navigator.returnToApp()
    }

    /**
     * Re-renders the current state while the overlay is minimized.
     */
    fun refreshState() {
        if (isMinimized.get()) {
            currentState.get()?.also {
                renderState(it)
            }
        }
    }

    fun minimizeOverlay() {
        isMinimized.set(true)
        viewRef.get()?.hideOverlay()
    }

    // Time-sensitive details (eta, ata); currently always empty
    fun timeDetails(stop: Stop): Pair<String?, Float?> = Pair(null, null)
    
    /**
     * The detached flag makes onLocationStatus, buildState and onLocationUpdate return early from
     * now on.
     */
    override fun onDetach() {
        isDetached.set(true)
        disposables.dispose()
        viewRef.get()?.close()
    }
    
    override fun onReset() {
        awaitingState.set(false)
        isMinimized.set(false)
        currentState.set(null)
        resetState()
    }
    
    companion object {}

    /**
     * Runs after every property initializer above, so disposables and the state references exist
     * before the first location arrives.
     */
    init {
        // Subscription to device location updates
        disposables.add(
            locationSource.locationUpdates()
                .observeOn(schedulers.main())
                .subscribeIgnoringErrors("NaOvPr-devloc") { location: GeoLocation -> onLocationUpdate(location) }
        )
    }
}

/** The stop's id, as the overlay's state and events name it. */
private fun Stop.getIdValue(): String = id.value

/** Where the stop is: its waypoint. */
private fun Stop.destination(): Waypoint = waypoint

/**
 * The postal address may be null, and toDisplayLines then yields two null lines.
 */
private fun Waypoint.address(): Address? = postalAddress

/** The first two lines of the postal address; none without one. */
private fun Address?.toDisplayLines(): Pair<String?, String?> = this?.firstTwoLines() ?: Pair(null, null)

/** The stop's details: its primary consignment. */
private fun Stop.details(): Consignment = primaryConsignment

/**
 * Nullable, so the state's note field may be null.
 */
private fun Consignment.note(): String? = notes

/** The consignment's time window. */
private fun Consignment.schedule(): TimeConstraint = timeConstraint
