/*
 * Keeps a foreground service and its notification in step with an active manifest while the app's
 * activity is visible. bindComponent subscribes to the component's location-status,
 * in-progress-stop and next-stop streams. Each emission first starts and binds the service if it
 * is not yet bound, then updates a small navigation state and forwards the stop to the current
 * notification handler. Until the service connects, that handler is a default one; on connection
 * the service's listener takes over, and the service's own events are routed back to the
 * navigator. Termination of the component, or cancel, stops and unbinds the service and restores
 * the default handler.
 */
package com.garnofen.drive.lifecycle.main.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import app.core.ActivityHolder as ActivityHost
import app.core.ActivityVisibility
import app.core.Cancellable
import app.core.ComponentRegistry
import app.core.DefaultNotificationHandler
import app.core.Logger as Diagnostics
import app.core.EndTimeResult
import app.core.LocationSource
import app.core.LocationStatus2
import core.ActiveManifestNotificationEvent as NotificationEvent
import core.ActiveManifestNotifier as NotificationHandler
import app.core.OverlayNavigator
import app.core.OverlayServiceBundle
import app.core.SchedulerProvider
import app.core.ServiceHost
import app.core.Stop
import app.core.StopIndexResolver
import app.core.exhaustive
import com.garnofen.drive.android.flow.main.activemanifest.overlay.view.NavigationOverlayPresenter
import com.garnofen.drive.android.scaffold.GlobalUiActionRunner
import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestComponent
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.util.rx.MixedDisposableHolder
import com.pelmerix.powdroid.react.recordNameOnError
import core.subscribeObservableIgnoringErrors
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * The shared flags are atomics, read both from stream subscribers and from ServiceConnection
 * callbacks.
 */
class ActiveManifestForegroundServiceManager(
    private val navigationHost:            SchedulerProvider,
    private val clientProvider:            () -> Unit,
    private val uiActionRunner:            ActivityHost,
    private val navigator:                 OverlayNavigator,
    private val stopIndexResolver:         StopIndexResolver,
    private val serviceHost:               ServiceHost,
    private val settings:                  LocationSource,
    private val themeProvider:             () -> Unit
) : Cancellable {

    companion object

    /**
     * Collects the three stream subscriptions from bindComponent and every service-event
     * subscription.
     */
    private val disposables:                MixedDisposableHolder  = MixedDisposableHolder()
    /**
     * Receives stop and driving updates; it starts as a default handler, is swapped for the
     * service's listener once connected, and is reset by destroyForegroundService.
     */
    private var notificationHandler:        NotificationHandler = DefaultNotificationHandler()
    /**
     * Set once a start-and-bind has been issued and cleared on destroy; while true, startIfNeeded
     * does nothing and handler calls are allowed.
     */
    private val bound:                      AtomicBoolean = AtomicBoolean(false)
    /**
     * True only between onServiceConnected and a disconnect or unbind; unbindServiceConnection
     * unbinds only when it is set.
     */
    private val serviceConnected:           AtomicBoolean = AtomicBoolean(false)
    private val connection:                 AtomicReference<ServiceConnection?> = AtomicReference(null)
    /**
     * Which notification is showing: 0 driving/default, 1 navigating to a next stop, 2 a current
     * stop; used to decide when an empty update should fall back to onDriving.
     */
    private val navigationState:            AtomicInteger = AtomicInteger(0)
    /** The stop that the last tracked status navigates to (null when idle): the overlay's current stop. */
    private val navigatingTo:               AtomicReference<Stop?> = AtomicReference(null)

    /**
     * Built once, on first use from either a service connection or dispatchState; the presenter is
     * registered globally at that moment.
     */
    private val serviceBundle:              Lazy<OverlayServiceBundle> = lazy {
        val featureFlags = ComponentRegistry.featureFlagsFor(manifestHost = serviceHost)

        val uiRunner = GlobalUiActionRunner

        // stopProvider reads navigatingTo on each call, so the presenter sees the stop from the
        // latest status rather than one captured at construction.
        val presenter = NavigationOverlayPresenter(
            schedulers = navigationHost,
            onCloseRequest = clientProvider,
            overlayConfig = uiRunner,
            navigator = navigator,
            stopProvider = { navigatingTo.get() },
            locationSource = settings,
            stopIndexResolver = stopIndexResolver,
            onDismissCallback = themeProvider,
            featureFlags = featureFlags
        )

        ComponentRegistry.register(manifestPresenter = presenter)

        OverlayServiceBundle(manifestPresenter = presenter) }

    /**
     * Each call adds its own subscriptions to the same holder and shares the same flags and state.
     */
    fun bindComponent(component: ActiveManifestComponent) {
        // Tying teardown to the component's termination stops the service together with the
        // manifest.
        component.doOnTerminate { destroyForegroundService() }

        // Starts the service now if an activity is visible, rather than waiting for the first
        // emission.
        startIfNeeded()

        // Every subscriber calls startIfNeeded first, so a service that could not start while the
        // activity was hidden is started on the next emission after it becomes visible.
        disposables.addResource(
            component
                .manifestActivityTracker
                .statusChanges()
                .subscribeIgnoringErrors(name = "AMFSM-NL-NS") { wh ->
                    startIfNeeded()
                    dispatchState(wh)
                }
        )

        disposables.addResource(
            component
                .maStatus
                .inProgressStopChanges()
                .subscribeIgnoringErrors(name = "AMFSM-IPSP-IPS") { wo ->
                    startIfNeeded()
                    onInputPressed(wo)
                }
        )

        disposables.addResource(
            component
                .maStatus
                .nextStopChanges()
                .subscribeIgnoringErrors(name = "AMFSM-IPSP-NS") { wo ->
                    startIfNeeded()
                    onSnapshotNext(wo)
                }
        )
    }

    override fun cancel() { destroyForegroundService() }

    private fun getServiceBundle(): OverlayServiceBundle = serviceBundle.value

    private fun isBound(): Boolean = bound.get()

    /**
     * False when no activity is held; startIfNeeded then skips starting.
     */
    private fun isActivityVisible(): Boolean { return uiActionRunner.findActivity()?.let { activity -> ActivityVisibility.isVisible(activity = activity) } ?: false }

    private fun destroyForegroundService() {
        // Restore the default handler
        notificationHandler = DefaultNotificationHandler()

        // Stop and unbind need a Context, so they run only with a held activity; the connection
        // and bound flag below are cleared either way.
        uiActionRunner.withActivity { activity ->
            ActiveManifestForegroundService.stop(context = activity)
            connection.get()?.let { c ->
                activity.unbindService(c)
            }
        }
        connection.set(null)
        bound.set(false)
    }

    private fun handleFinishStop(s: String) = navigator.finishStop(s)

    private fun handleNavigate(s: String) = navigator.navigateTo(s)

    private fun handleReturnToApp() = navigator.returnToApp()

    /**
     * Start failures are logged, and because bound is set only at the end of a successful start, a
     * later emission retries.
     */
    private fun startIfNeeded() { if (!bound.get() && isActivityVisible()) { try { startForegroundService() } catch (e: Exception) { Axe.logError(tag = "AMFSM-SFSIA", error = e) } } }

    private fun startForegroundService() {
        uiActionRunner.withActivity { activity ->
            val startIntent = Intent(activity, ActiveManifestForegroundService::class.java)
            startIntent.action = "ACTION_START_FOREGROUND_SERVICE"
            // startForegroundService exists only from API 26; older releases use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(startIntent)
            } else {
                activity.startService(startIntent)
            }

            // Replaces any earlier connection before binding, so the bind below uses a fresh
            // ServiceConnection.
            createServiceConnection()

            val bindIntent = Intent(activity, ActiveManifestForegroundService::class.java)
            connection.get()?.let {
                activity.bindService(
                    /*service   =*/ bindIntent,
                    /*conn      =*/ it,
                    /*flags     =*/ Context.BIND_AUTO_CREATE
                )
            } ?: run {
                Axe.logMessage(tag = "DMPR::drMoSe-connectionUnavailable",
                               message = "Cannot connect service")
            }
            // Marked bound once the bind has been issued, before onServiceConnected arrives;
            // handler calls until then go to the default handler.
            bound.set(true)
        }
    }

    private fun createServiceConnection() {
        // Drops the previous connection, unbinding it only if it had connected.
        unbindServiceConnection()

        connection.set(object : ServiceConnection {
            private val disposableRef = AtomicReference<Disposable?>(null)

            override fun onServiceConnected(className: ComponentName?, binder: IBinder?) {
                // The binder must be the service's LocalBinder; any other binder type throws a
                // ClassCastException here.
                val b = binder as ActiveManifestForegroundService.LocalBinder

                // 1) Wire deps into the service
                b.attachResolver(resolver = stopIndexResolver)
                // Getting the bundle may build and register the presenter if no status has arrived
                // yet.
                b.attach(binding = getServiceBundle())

                // 2) Subscribe to service events
                val d = b.events
                    .recordNameOnError(name = "AMFSM-CABSC")
                    .subscribeObservableIgnoringErrors { x -> dispatchNotificationEvent(x as NotificationEvent) }
                    .also { disposables.attachDisposable(it) }

                // A reconnect on the same connection replaces the previous events subscription,
                // disposing the old one so events are not dispatched twice.
                disposableRef.getAndSet(d)?.let {
                    try { it.dispose() } catch (e: Exception) {  Diagnostics.e("dispose_error; name=${"DMPF-connection"}; "); }
                }

                // 3) Hand the default handler over to the service's handler, then replace it
                val y = b.getListener()
                notificationHandler.let {
                    // Only the default handler is handed over, and only while bound, so a handler
                    // already supplied by the service is not handed over again.
                    if (it is DefaultNotificationHandler && isBound()) {
                        try { it.handOverTo(backup = y) } catch (e: Exception) { Axe.logError(tag = "AMFSM-APLNT", error = e) } }
                    }
                // From here on, stop and driving updates go to the service's listener.
                notificationHandler = y

                serviceConnected.set(true)
            }

            // Only the events subscription is dropped; the handler and bound flag stay, so updates
            // keep going to the service's listener until rebinding or destroy.
            override fun onServiceDisconnected(className: ComponentName?) {
                serviceConnected.set(false)
                disposableRef.get()?.let {
                    try { it.dispose() } catch (e: Exception) {  Diagnostics.e("dispose_error; name=${"DMPF-disconnect"}; "); }
                }
            }
        })
    }

    private fun unbindServiceConnection() {
        uiActionRunner.withActivity { activity ->
            connection.getAndSet(null)?.let {
                // getAndSet clears the flag, so this path unbinds a given connection at most once;
                // unbind errors are ignored.
                if (serviceConnected.getAndSet(false)) {
                    try { activity.unbindService(it) } catch (_: Exception) { }
                }
            }
        }
    }

    // ---------------------------------------------------------------------
    // Event handling
    // ---------------------------------------------------------------------

    fun dispatchNotificationEvent(x: NotificationEvent) {
        // Routes a notification action back to the navigator; finish and navigate take the stop id
        // from the event.
        when (x.type()) {
            ActiveManifestNotificationEventType.FinishStop  -> handleFinishStop(x.stopId())
            ActiveManifestNotificationEventType.Navigate    -> handleNavigate(x.stopId())
            ActiveManifestNotificationEventType.ReturnToApp -> handleReturnToApp()
        }.exhaustive
    }

    /**
     * Example: a Navigating status whose destination is a Stop sets navigatingTo to it and state
     * to 1, and calls onNextStop if bound; a later non-navigating status while state is 1 calls
     * hideDefaultNotification, setting state 0.
     */
    private fun dispatchState(wh: LocationStatus2) {
        // Yields null for any status other than Navigating; a destination that is not a Stop also
        // clears navigatingTo.
        val v = wh.let { it as? LocationStatus2.Navigating }?.destination()
        navigatingTo.set(v as? Stop)
        when(v) {
            is Stop -> {
                navigationState.set(1)
                if (isBound()) {
                    try { notificationHandler.onNextStop(stop = v) } catch (e: Exception) { Axe.logError(tag = "AMFSM-SHNOTNAV", error = e) }
                }
            }
            else -> { if (navigationState.get() == 1) { hideDefaultNotification() } }
        }

        // The presenter receives every status, whichever branch ran above.
        getServiceBundle().manifestPresenter.onLocationStatus(status = wh)
    }

    /**
     * Resets state to 0 even when not bound; only the handler call depends on binding.
     */
    fun hideDefaultNotification() {
        navigationState.set(0)
        if (isBound()) {
            try {
                notificationHandler.onDriving()
            } catch (e: Exception) {
                Axe.logError(tag = "AMFSM-SHDEFNOT", error = e)
            }
        }
    }

    /**
     * A present value sets state 2 and calls onCurrentStop. An empty value falls back to driving
     * only if a current stop was showing, so an empty update while state is 1 changes nothing.
     */
    fun onInputPressed(wo: EndTimeResult<*>) {
        wo.let {
            if (it.isPresent) {
                navigationState.set(2)
                if (isBound()) {
                    try {
                        // The value is cast to Stop; another type throws and the error is logged.
                        notificationHandler.onCurrentStop(stop = it.value as Stop)
                    } catch (e: Exception) {
                        Axe.logError(tag = "AMFSM-INPROST", error = e)
                    }
                }
            } else {
                if (navigationState.get() == 2) {
                    if (isBound()) {
                        try {
                            hideDefaultNotification()
                        } catch (e: Exception) {
                            Axe.logError(tag = "AMFSM-INPROST-DEF", error = e)
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike onInputPressed, an empty next stop is ignored; a present one is shown as the current
     * stop with state 2.
     */
    fun onSnapshotNext(wo: EndTimeResult<*>) {
        wo.let {
            if (it.isPresent) {
                navigationState.set(2)
                if (isBound()) {
                    try {
                        notificationHandler.onCurrentStop(stop = it.value as Stop)
                    } catch (e: Exception) {
                        Axe.logError(tag = "AMFSM-SNMNEXT", error = e)
                    }
                }
            }
        }
    }
}
