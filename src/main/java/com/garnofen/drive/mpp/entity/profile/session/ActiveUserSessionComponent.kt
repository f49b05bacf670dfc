/*
 * Wires one signed-in session together. It builds the session manager from the initial session and
 * a refresh scheduler over the download source, then links them with three subscriptions held in
 * one CompositeDisposable. Refresh results flow into
 * activeUserSessionManager.handleRefreshSuccess, and the manager's session changes flow into
 * cachedUserSessionManager. cancel() tears down these subscriptions and the scheduler.
 */
package com.garnofen.drive.mpp.entity.profile.session

import app.core.AppSessionApi as AppSessionDownloadSource
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import app.core.SchedulerProvider
import app.core.UserSession
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ActiveUserSessionComponent(
    provider: () -> Any?,
    schedulerProvider: SchedulerProvider,
    initialSession: UserSession,
    val cachedUserSessionManager: CachedUserSessionManager,
    private val downloadSource: AppSessionDownloadSource
) : Cancellable {

    private val disposables = CompositeDisposable()
    val activeUserSessionManager = ActiveUserSessionManager(initialSession)
    val userSessionRefreshScheduler = AppSessionRefreshScheduler(schedulerProvider, downloadSource)

    init {
        // This subscription is made before refreshing starts, so sessions rebuilt from refresh
        // results reach the cache.
        disposables += activeUserSessionManager.observeSession()
            .subscribeIgnoringErrors(name = "AUSC-CUSP") {
                cachedUserSessionManager.updateCachedUserSession(it)
            }

        disposables += userSessionRefreshScheduler.startScheduledRefresh()

        disposables += userSessionRefreshScheduler.observeResults()
            .subscribeIgnoringErrors(name = "AUSC-USRS-APU") {
                activeUserSessionManager.handleRefreshSuccess(it)
            }
    }

    override fun cancel() {
        disposables.dispose()
        userSessionRefreshScheduler.cancel()
    }
}
