/*
 * Builds the file-backed credential and session repositories once per initialiser and wires them
 * into a lazily created init presenter and a session manager. findUserSessionOrShowLogin
 * subscribes to the presenter's view states and then asks it to load the app session. It turns the
 * first non-loading state into a one-shot result and opens the login screen when no session comes
 * out. A session that is found is kept in an atomic reference, which
 * createActiveUserSessionComponent and initialManifestConfigProvider read, so both depend on the
 * flow having emitted a session first. The extension functions at the bottom map presenter states
 * onto loading, success and error.
 */
package com.garnofen.drive.android.flow.main.appsession

import android.app.Activity
import android.content.Context
import app.core.AndroidDevice
import app.core.Analytics
import app.core.ApiClient
import app.core.AppSessionView
import app.core.AuthorizationFactory
import app.core.ErrorHandler
import app.core.EventTracker
import app.core.KeyStore
import app.core.Navigator3
import app.core.SchedulerProvider as SchedulerProvider2
import app.core.ViewState
import com.badoo.reaktive.single.SingleObserver as SingleObserverBase
import com.badoo.reaktive.single.Single
import app.core.OptionalValue as TextState
import app.core.ProfileManagementApiProvider as TokenProviderFactory
import app.core.UserSession
import com.garnofen.drive.mpp.api.service.AuthCredentials
import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig
import com.garnofen.drive.mpp.entity.profile.download.ApiAppSessionDownloader
import com.garnofen.drive.mpp.entity.profile.session.ActiveUserSessionComponent
import com.garnofen.drive.mpp.entity.profile.session.CachedUserSessionManager
import com.garnofen.drive.mpp.entity.profile.cache.AppSessionCacheManager
import com.garnofen.drive.mpp.flow.main.appsession.init.AppSessionInitPresenter
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.TimeFactory
import com.garnofen.drive.persist.session.FileSystemAppSessionRepo
import com.garnofen.drive.persist.session.FileSystemAuthCredentialsRepo
import ie.ixmerel.paloma.ApiService
import java.util.concurrent.atomic.AtomicReference

/**
 * Initialises the app session: sets up the stored auth credentials and app session,
 * finds the user session or shows the login screen, and creates the
 * [ActiveUserSessionComponent] once a user session is available.
 */
class AndroidAppSessionInitialiser(
        context: Context,
        private val timeFactory: TimeFactory,
        private val sessionScheduler: SchedulerProvider2,
        private val sessionConfig: ApiClient,
        private val apiService: ApiService,
        private val tokenProviderFactory: TokenProviderFactory
) {
    /**
     * Collected once at construction, and every device-info upload reuses this snapshot.
     */
    private val deviceInfoProvider = AndroidDevice.Collector.collect(context)
    /**
     * The downloader is built on first use, and the init presenter and every active session
     * component share this one instance.
     */
    private val appSessionDownloader = lazy { ApiAppSessionDownloader(tokenProviderFactory.driverProfileDownloadApi, sessionConfig) }
    private val keyStore = KeyStore()
    /**
     * Both repositories get the same scheduler and keyStore.json() value. The same repo instances
     * go to the cache manager and to cachedUserSessionManager, so both work on one stored state.
     */
    private val authCredentialsRepo = FileSystemAuthCredentialsRepo(
            context,
            sessionScheduler,
            keyStore.json()
    )
    private val appSessionRepo = FileSystemAppSessionRepo(
            context,
            sessionScheduler,
            keyStore.json())
    /**
     * Built on the first call to findUserSessionOrShowLogin and reused after that, so each later
     * call subscribes to the same presenter again. The cache manager is given sendCredentials as
     * its callback, so credentials it passes back are attached to apiService.
     */
    private val appSessionInitComponent = lazy {
        AppSessionInitPresenter(AppSessionView(), AppSessionCacheManager(
                sessionScheduler,
                authCredentialsRepo,
                appSessionRepo,
                { sendCredentials(it) },
                appSessionDownloader.value
        ))
    }
    private val cachedUserSessionManager = CachedUserSessionManager(
            sessionScheduler, authCredentialsRepo, appSessionRepo
    )
    /**
     * Written from the view-state callback and read by other callers; the AtomicReference makes
     * that write visible to readers on other threads.
     */
    private val currentUserSession = AtomicReference<UserSession>()

    // Reads the manifest config of the current user session each time it is invoked
    val initialManifestConfigProvider: () -> ManifestConfig by lazy {
        { currentUserSession.get().user.manifestConfig }
    }

    /**
     * The Single is cold: nothing runs until it is subscribed, and each subscription repeats the
     * whole load. It emits one value, either the session or empty after the login screen was
     * shown, whether because no session was found or because loading failed.
     */
    fun findUserSessionOrShowLogin(mainActivity: Activity): Single<TextState<UserSession>> {
        return (object : Single<TextState<UserSession>> {
            override fun subscribe(observer: SingleObserverBase<TextState<UserSession>>) {
                val emitter = SingleEmitterObserver(observer)
                // onSubscribe runs before any work starts, so the caller holds the emitter and can
                // dispose it even if a result arrives synchronously inside loadAppSession.
                observer.onSubscribe(emitter)
                try {
                    // The flow is subscribed before initialiseProfile runs, so results emitted by
                    // that call are not missed; the emitter holds the subscription, so it ends with
                    // the first result or when the caller disposes (the activity is destroyed).
                    emitter.setDisposable(appSessionInitComponent.value.viewStateObservable().subscribeIgnoringErrors(
                            "AnApSeIn_inprs"
                    ) { resource ->
                        when {
                            // Loading states are skipped, so the Single waits for a final state.
                            resource.isLoading() -> return@subscribeIgnoringErrors
                            resource.isSuccess() -> {
                                val userSession = resource.data()
                                // null userSession means show login
                                if (userSession == null) {
                                    Navigator3.showLogin(mainActivity)
                                    emitter.onSuccess(TextState.empty())
                                } else {
                                    // Stored before emitting, so a subscriber that reacts to
                                    // onSuccess can already call createActiveUserSessionComponent.
                                    currentUserSession.set(userSession)
                                    emitter.onSuccess(TextState.of(userSession))
                                    // Runs after the result is emitted and is asynchronous. Its
                                    // failures are only logged and never reach this Single.
                                    refreshDeviceInfo()
                                }
                            }
                            resource.isError() -> {
                                // A load error is logged with its message and then, like a missing
                                // session, resolves to empty instead of onError.
                                Analytics.logEvent("appSessionInit_error", Analytics.fromPairs("message" to resource.message()))
                                Navigator3.showLogin(mainActivity)
                                emitter.onSuccess(TextState.empty())
                            }
                        }
                    })
                    appSessionInitComponent.value.loadAppSession()
                } catch (t: Throwable) {
                    // Only exceptions thrown synchronously while subscribing or starting the load
                    // end up here, and the emitter drops this error if a result was already sent.
                    emitter.onError(t)
                }
            }
        })
    }

    private fun refreshDeviceInfo() {
        val managaer = DeviceInfoUploadManager(deviceInfoProvider, apiService)
        managaer.uploadDeviceInfo()
    }

    /**
     * Throws IllegalArgumentException until findUserSessionOrShowLogin has emitted a session. Each
     * call builds a new component around the current session.
     */
    fun createActiveUserSessionComponent(): ActiveUserSessionComponent {
        val us = currentUserSession.get()
                ?: throw IllegalArgumentException("UsSeScCo: cannot be created because UserSession is not available")
        return ActiveUserSessionComponent(
                timeFactory.currentTimeProvider,
                sessionScheduler, us, cachedUserSessionManager, appSessionDownloader.value)
    }

    /**
     * The cache manager calls this; it registers an authorization built from the credentials on
     * apiService for later requests.
     */
    private fun sendCredentials(credentials: AuthCredentials) {
        apiService.addAuthorization(AuthorizationFactory.create(credentials))
    }

}

// The init presenter's states as the flow reads them: no session found (the presenter's known
// condition) is a success without a session, so the login screen is shown without an error.
private fun ViewState.isLoading() = isLoading
/**
 * Example: isLoading false with a null error gives success, and so does a KnownConditionException.
 * Any other error makes isError true.
 */
private fun ViewState.isSuccess() = !isLoading && (error == null || error is KnownConditionException)
private fun ViewState.isError() = !isLoading && !isSuccess()
private fun ViewState.data() = session
private fun ViewState.message() = message
