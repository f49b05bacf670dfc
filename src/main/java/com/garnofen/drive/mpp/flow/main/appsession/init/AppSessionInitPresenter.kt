/*
 * Loads the cached user session on request and turns the outcome into view states, pushed on a
 * subject that starts from the initial state. loadAppSession starts the retrieval, subscribes to
 * its result and stores the process in processDisposables. A result holding a session is both
 * shown on the view and emitted as a ready state. No session, or an error, emits an error state
 * labelled "Unavailable".
 */
package com.garnofen.drive.mpp.flow.main.appsession.init

import app.core.AppSessionView
import com.badoo.reaktive.disposable.CompositeDisposable
import core.SerialCancellable
import app.core.StateObservable
import app.core.StateSubjectFactory
import app.core.ViewState
import com.badoo.reaktive.single.subscribe
import com.garnofen.drive.mpp.entity.profile.cache.AppSessionCacheManager
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException

class AppSessionInitPresenter(
    private val view: AppSessionView,
    private val cacheManager: AppSessionCacheManager
) {
    private val stateSubject = StateSubjectFactory.create(ViewState.initial())
    /**
     * Holds the latest retrieval process, set through replace on each load.
     */
    private val processDisposables = SerialCancellable()
    /**
     * Gathers the result subscription of each load, so every call adds one entry.
     */
    private val subscriptions = CompositeDisposable()

    fun viewStateObservable(): StateObservable<ViewState> =
        StateObservable(stateSubject)

    fun emitState(state: ViewState) {
        stateSubject.onNext(state)
    }

    /**
     * Returns the same process it registers, so the caller can also observe or cancel it.
     */
    fun loadAppSession(): AppSessionCacheManager.UserSessionRetrievalProcess {
        val process = cacheManager.getUserSession()
        this.subscriptions.add(process.getResultSingle().subscribe(
            onError = { handleError(it) },
            onSuccess = { handleCacheState(it) }))
        this.processDisposables.replace(process)
        return process
    }

    private fun handleSessionReady(ready: AppSessionCacheManager.SessionResult.UserSessionAvailable) {
        this.view.showSession(ready.userSession)
        emitState(ViewState.ready(ready.userSession))
    }

    /**
     * Uses the same label as handleError but a fixed KnownConditionException code, which separates
     * a missing session from a failed retrieval.
     */
    private fun showNotAvailable() {
        emitState(
            ViewState.error(
                KnownConditionException("APSP-USNA"),
                "Unavailable",
                null
            )
        )
    }

    private fun handleError(e: Throwable) {
        emitState(
            ViewState.error(
                e, "Unavailable", null
            )
        )
    }

    /**
     * Any result type other than these two is ignored and emits no state.
     */
    private fun handleCacheState(state: AppSessionCacheManager.SessionResult) {
        if (state is AppSessionCacheManager.SessionResult.NoSession) {
            showNotAvailable()
        } else if (state is AppSessionCacheManager.SessionResult.UserSessionAvailable) {
            handleSessionReady(state)
        }
    }

    companion object
}
