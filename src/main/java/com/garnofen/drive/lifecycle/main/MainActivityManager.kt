/*
 * Manages the main activity's session lifecycle through a weak reference, so it does not keep the
 * activity alive. findUserSessionOrShowLogin restores the user session on the session store's
 * scheduler, and applySession then publishes it to the shared holders, starts update checks,
 * builds the Android component and navigates. Once that component exists, its presenter's route
 * events feed handleMainSessionEvent, which can send the app home and relaunch it. Two atomic
 * flags and sessionRef are shared between the session callback and the onResume and onDestroy
 * lifecycle calls. onResume logs nothing until a session check has started.
 */
package com.garnofen.drive.lifecycle.main

import android.content.Intent
import app.core.ActiveUserSessionHolder
import app.core.ActivityHolder
import app.core.ActivityRegistration
import app.core.AppVersionUpdateManager
import app.core.Analytics
import app.core.DefaultCrashHandler
import app.core.EventTracker
import app.core.MainActivityComponent
import app.core.MainConfig
import app.core.OptionalValue
import app.core.UserSession
import app.core.AppVersionRepository
import app.core.Navigator3
import com.badoo.reaktive.single.doOnBeforeSuccess
import com.badoo.reaktive.single.observeOn
import com.badoo.reaktive.single.subscribeOn
import com.garnofen.drive.R
import com.garnofen.drive.android.flow.main.activemanifest.scene.ExitActiveManifestDialog
import com.garnofen.drive.android.location.navigation.NavigationAppManager
import com.garnofen.drive.lifecycle.MainActivity
import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.util.rx.MixedDisposableHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import com.badoo.reaktive.single.Single as SingleSource

class MainActivityManager(
    activity: MainActivity
) {
    private val activityRef = WeakReference(activity)
    /**
     * Set when a home-then-relaunch is attempted and cleared by onResume, so onDestroy can tell
     * whether the activity died before that relaunch resumed it.
     */
    private val resumeAttempted = AtomicBoolean(false)
    /**
     * Gates onResume logging until findUserSessionOrShowLogin has been called at least once.
     */
    private val sessionCheckStarted = AtomicBoolean(false)

    val activityHolder = ActivityHolder(activity)

    val disposables = MixedDisposableHolder()

    /**
     * Built on first access and requires the activity to be referenced at that moment, or the !!
     * throws.
     */
    val componentGenerator: MainActivityComponentGenerator by lazy {
        MainActivityComponentGenerator(mainActivity!!)
    }

    private val sessionRef = AtomicReference<UserSession?>(null)

    val mainActivity
        get() = activityRef.get()

    val appVersionUpdateManager: AppVersionUpdateManager by lazy {
        AppVersionUpdateManager(activityHolder, AppVersionRepository.create(mainActivity))
    }

    init {
        // Runs on every construction and replaces the process-wide default handler, not just this
        // thread's.
        Thread.setDefaultUncaughtExceptionHandler(DefaultCrashHandler)
    }

    val rootComponent: MainActivityComponent
        get() = componentGenerator.mainActivityComponent

    val activityComponent: MainActivityComponent
        get() = rootComponent

    fun registerActivity() {
        activityRef.get()?.let { activity ->
            val registration = ActivityRegistration(activity)
            MainServiceInjector.activityRegistration = registration
        }
    }

    private fun bringMainActivityToForeground() {
        try {
            resumeAttempted.set(true)
            activityRef.get()?.let { mainActivity ->
                // Go to the home screen first, then relaunch the main activity after a short delay.
                mainActivity.startActivity(buildHomeIntent())
                
                // The relaunch is posted on the same activity after the 1000L delay, so it runs
                // after the home intent has taken effect; errors are logged separately from the
                // outer catch.
                mainActivity.runDelayed(1000L) {
                    try {
                        mainActivity.startActivity(buildLaunchIntent(mainActivity))
                    } catch (e: Exception) {
                        Axe.logError("bringMainActivityToForeground-main", e)
                    }
                }
            }
        } catch (ie: Exception) {
            Axe.logError("bringMainActivityToForeground", ie)
        }
    }
    
    private fun buildLaunchIntent(activity: MainActivity): Intent {
        // A destroyed activity gets a plain CLEAR_TOP intent. A live one gets a launcher-style
        // MAIN/LAUNCHER intent with NEW_TASK and NO_ANIMATION, which brings the existing task
        // forward without a transition.
        return if (activity.isDestroyed) {
            Intent(activity, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        } else {
            Intent(activity, MainActivity::class.java).apply {
                action = Intent.ACTION_MAIN
                addCategory(Intent.CATEGORY_LAUNCHER)
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_NO_ANIMATION
                )
            }
        }
    }
    
    private fun buildHomeIntent(): Intent {
        return Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
        }
    }

    fun initializeMainServices(activity: MainActivity) {
        NavigationAppManager.initialize(activity)

        // Reads the session at call time, so calling this before applySession leaves the config's
        // session null.
        val session = sessionRef.get()
        val config = MainConfig().apply {
            setSession(session)
            setActivity(activity)
        }

        MainServiceInjector.mainConfig = config
    }

    private fun applySession(session: UserSession) {
        // The session is stored before the holders, tracker and update check are told, so later
        // reads of sessionRef already see it.
        sessionRef.set(session)
        ActiveUserSessionHolder.set(session)
        EventTracker.INSTANCE.setUserId(session.user.userId)
        registerActivity()
        appVersionUpdateManager.checkForUpdates()
        // Nothing is started when the activity is already gone.
        mainActivity?.run {
            // Component setup is posted to the UI thread, while navigateToSession runs on
            // whichever thread applySession was called from.
            runOnUiThread { initAndroidComponent() }
            navigateToSession(0)
        }
    }

    private fun initAndroidComponent() {
        val component = activityComponent
        // Only an AndroidMainActivityComponent is preloaded and subscribed to; any other component
        // type gets no setup here.
        if (component is AndroidMainActivityComponent) {
            component.preload()
            setupMainActivityComponent(component)
        }
    }

    private fun showLogin() {
        mainActivity?.let { Navigator3.showLogin(it) }
    }

    fun findUserSessionOrShowLogin(): SingleSource<OptionalValue<UserSession>> {
        sessionCheckStarted.set(true)
        val activity = mainActivity
        // The restore both runs and delivers on the session store's scheduler, so applySession
        // runs there and not on the main thread; with no session the initialiser shows the login.
        val scheduler = componentGenerator.appSessionModule.sessionStore.single()
        return componentGenerator.appSessionInitialiser
            .findUserSessionOrShowLogin(activity!!)
            .subscribeOn(scheduler)
            .observeOn(scheduler)
            .doOnBeforeSuccess { sessionState ->
                sessionState.value?.let(::applySession)
            }
    }

    fun onDestroy() {
        EventTracker.INSTANCE.logUser("MainActivityManager_destroy", null)
        if (resumeAttempted.getAndSet(false)) {
            EventTracker.INSTANCE.logUser("main_destroyedOnAttemptToResume", null)
        }

        // The activity and session are dropped first, so any callbacks that arrive later find
        // nothing to act on.
        activityRef.clear()
        sessionRef.set(null)
        try {
            // Cancellation failures are swallowed so the root component is still terminated.
            componentGenerator.cancel()
        } catch (e: Exception) {
        }
        rootComponent.terminate()
    }

    fun onResume() {
        resumeAttempted.set(false)

        if (sessionCheckStarted.get()) {
            try {
                // Returns early without logging when no session has been applied yet; any
                // exception while building the event is swallowed by the catch below.
                val session = sessionRef.get() ?: return
                val sku = session.subscriptionState.account.subscriptionProduct
                // Keys are sent as named; the two config values are cut to their first six
                // characters before logging.
                EventTracker.INSTANCE.logUser("mainActivity_onResume", Analytics.fromPairs(
                    "sku" to sku.sku,
                    "level" to sku.serviceLevel.internalCode,
                    "ggak" to session.appConfig.googleApiKey?.substring(0, 6),
                    "awsk" to session.appConfig.awsGeocoderConfig?.clientId?.substring(0, 6),
                    "isTerritory" to (session.user.territory != null)
                ))
            } catch (ex: Exception) {
                // intentionally ignored
            }
        }
    }

    private fun setupMainActivityComponent(component: AndroidMainActivityComponent) {
        // The subscription is kept in disposables, and errors from the route stream are ignored
        // rather than ending the subscription.
        disposables.addResource(
            component.mainSessionPresenter()
                .observable
                .subscribeIgnoringErrors("MAM-MSEP-MSE",
                    onNext = ::handleMainSessionEvent)
        )
    }

    private fun handleMainSessionEvent(event: MainSessionRoute) {
        // ResetRoute and DismissRoute need no action from the manager. IdleRoute triggers the
        // home-then-relaunch sequence, and SnapshotRoute hands the snapshot to the manifest
        // repository's cache launch.
        when(event) {
            is MainSessionRoute.ManifestRoute -> {
                ActiveUserSessionHolder.setManifest(event.manager.manifest())
            }
            is MainSessionRoute.IdleRoute -> bringMainActivityToForeground()
            MainSessionRoute.ResetRoute -> {}
            is MainSessionRoute.SnapshotRoute -> rootComponent.manifestAccessComponent().manifestRepository().launchFromCache(event.snapshot)
            is MainSessionRoute.MessageRoute -> mainActivity?.run { Navigator3.showMessage(asFragmentActivity()) }
            MainSessionRoute.DismissRoute -> {}
        }
    }

    fun handleReturnToHomeScreenRequest() {
        val activity = mainActivity?.run { asFragmentActivity() }
        (activity as? MainActivity)?.run {
            val currentActiveManifestContext = rootComponent.currentActiveManifestComponent()
            // With an active manifest, the user must confirm through the dialog and
            // exitActiveManifest runs only on confirmation; otherwise navigation returns to the
            // manifest access screen.
            if (currentActiveManifestContext != null) {
                ExitActiveManifestDialog
                    .create {
                        currentActiveManifestContext.exitActiveManifest()
                    }
                    .show(supportFragmentManager, "ExitManifestModal")
            } else {
                val controller = getNavController()
                val destination = controller.currentDestination
                // Pops back to manifestAccessFragment and keeps it on the stack; nothing happens
                // when it is already the current destination or no destination is set.
                if (destination != null && destination.id != R.id.manifestAccessFragment) {
                    controller.popBackStack(R.id.manifestAccessFragment, false)
                }
            }
        }
    }
}
