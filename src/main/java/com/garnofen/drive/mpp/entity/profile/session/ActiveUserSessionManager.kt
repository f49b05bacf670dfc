/*
 * Keeps the live session as separate holders for the profile, the subscription state and the app
 * config, and rebuilds a UserSession from them on demand. A change on any holder's stream calls
 * notifySessionChanged. That method publishes the rebuilt session on sessionSubject, records its
 * appSession with SessionEvents and pushes the distance unit to DistanceUnitRegistry.
 * handleRefreshSuccess is the entry point for server refreshes: it writes each part into its
 * holder, and the holders' own emissions drive the notifications.
 */
package com.garnofen.drive.mpp.entity.profile.session

import app.core.Analytics as AnalyticsEvent
import com.garnofen.drive.mpp.api.model.AppConfigJson as AppConfig
import app.core.AppSession
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.DistanceUnitRegistry
import com.badoo.reaktive.observable.Observable
import app.core.EventTracker
import app.core.ManifestConfigProvider
import app.core.ManifestConfigProviderImpl
import app.core.SessionEvents
import app.core.SessionManager
import app.core.UserProvider
import app.core.UserSession
import app.core.StateSubjectFactory
import com.garnofen.drive.mpp.flow.main.appsession.subscription.service.AtomicSubscriptionAccountState

class ActiveUserSessionManager(userSession: UserSession) : SessionManager, Cancellable {

    private val disposables = CompositeDisposable()
    private val sessionSubject = StateSubjectFactory.create(userSession)
    val atomicDriverProfile = AtomicDriverProfile(userSession.user)
    val atomicSubscriptionAccountState = AtomicSubscriptionAccountState(userSession.subscriptionState)
    val atomicAppConfig = AtomicAppConfig(userSession.appConfig)

    /**
     * Kept from the initial session and read only by createSession.
     */
    @Volatile
    private var authCredentials = userSession.authCredentials

    /**
     * The territory, distanceUnit and manifestConfig lambdas read the current profile on each call
     * rather than capturing a value, so callers see later profile updates.
     */
    val atomicTerritoryProvider = { user.territory }
    val driverProfileHolder = UserProvider(atomicDriverProfile)
    val defaultManifestConfigProvider: ManifestConfigProvider =
        ManifestConfigProviderImpl { currentSession.user.manifestConfig }
    val distanceUnitProvider = { user.distanceUnit }
    val appConfigProvider = atomicAppConfig.appConfigProvider
    val subscriptionProvider = atomicSubscriptionAccountState.productServiceLevelProvider

    /** The place search setup of the session's current app config, read on each call. */
    fun placesClientsProvider(): () -> PlacesClients = { PlacesClients(atomicAppConfig.config()) }

    init {
        disposables += atomicDriverProfile.observeProfile().subscribeIgnoringErrors(name = "AUSM-ADP-U") {
            notifySessionChanged()
        }

        disposables += atomicSubscriptionAccountState.subscriptionChanges().subscribeIgnoringErrors(name = "AUSM-ASAS-U") {
            notifySessionChanged()
        }

        disposables += atomicAppConfig.observeConfig().subscribeIgnoringErrors(name = "AUSM-ApC-U") {
            notifySessionChanged()
        }
    }

    /**
     * Builds a new UserSession on each read, so two reads can differ if a holder changed between
     * them.
     */
    val currentSession: UserSession
        get() = createSession()

    override val session: UserSession
        get() = currentSession

    override fun observeSession(): Observable<UserSession> = sessionSubject

    override fun cancel() {
        sessionSubject.onComplete()
    }

    /**
     * Logs the refreshed parts, then updates the profile, the app config and the subscription one
     * after another. replaceProfile and setConfig each emit, so one refresh triggers
     * notifySessionChanged more than once. Observers can therefore see a session that mixes new
     * and old parts in between.
     */
    fun handleRefreshSuccess(result: AppSession) {
        EventTracker.INSTANCE.logUser(
            "appSessionRefresh_success",
            AnalyticsEvent.fromPairs(
                "u" to result.user().toString(),
                "appC" to result.appConfig().toString(),
                "sub" to result.subscriptionInfo().toString()
            )
        )

        atomicDriverProfile.replaceProfile(result.user())
        updateAppConfig(result.appConfig())
        atomicSubscriptionAccountState.updateSubscription(result.subscriptionInfo())
        SessionEvents.record(result)
    }

    /**
     * Reads all holders afresh instead of using the emitted value, so the published session
     * reflects whichever parts were already updated.
     */
    private fun notifySessionChanged() {
        createSession().also {
            sessionSubject.onNext(it)
            SessionEvents.record(it.appSession)
            DistanceUnitRegistry.update(it.user.distanceUnit)
        }
    }

    private fun updateAppConfig(appConfig: AppConfig) {
        atomicAppConfig.setConfig(appConfig)
    }

    private fun createSession(): UserSession = UserSession(
        user = atomicDriverProfile.userProfile,
        authCredentials = authCredentials,
        appConfig = atomicAppConfig.config(),
        subscriptionState = atomicSubscriptionAccountState.currentState()
    )

    val user: User
        get() = atomicDriverProfile.userProfile
}
