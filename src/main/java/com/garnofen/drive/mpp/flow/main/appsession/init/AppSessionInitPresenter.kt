package com.garnofen.drive.mpp.flow.main.appsession.init

import app.core.AppSessionView
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.SerialDisposable
import app.core.StateObservable
import app.core.StateSubjectFactory
import app.core.ViewState
import app.core.subscribeWithHandlers
import com.garnofen.drive.mpp.entity.profile.cache.AppSessionCacheManager
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException

class AppSessionInitPresenter(
    private val view: AppSessionView,
    private val cacheManager: AppSessionCacheManager
) {
    private val stateSubject = StateSubjectFactory.create(ViewState.initial())
    private val processDisposables = SerialDisposable()
    private val subscriptions = CompositeDisposable()

    fun viewStateObservable(): StateObservable<ViewState> =
        StateObservable(stateSubject)

    fun emitState(state: ViewState) {
        stateSubject.onNext(state)
    }

    fun loadAppSession(): AppSessionCacheManager.UserSessionRetrievalProcess {
        val process = cacheManager.startSessionRetrieval()
        // Errors and both terminal cache states all end in a view state, so the view is never left
        // in the initial state once results arrive.
        this.subscriptions.add(process.observeResults().subscribeWithHandlers(
            errorConsumer = { handleError(it) },
            targetConsumer = { handleCacheState(it) }))
        // Holding the process lets it be disposed with this presenter; set implies a later call
        // replaces the held process.
        this.processDisposables.set(process)
        return process
    }

    /**
     * The view is shown the session before the ready state is emitted, so state observers see a
     * view that already holds it.
     */
    private fun handleSessionReady(ready: AppSessionCacheManager.ActiveManifestItem.StartItem) {
        this.view.showSession(ready.session)
        emitState(ViewState.ready(ready.session))
    }

    /**
     * A fixed condition code stands in as the error so this case can be told apart from a real
     * failure with the same message.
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

    private fun handleCacheState(state: AppSessionCacheManager.ActiveManifestItem) {
        // Items that are neither EndItem nor StartItem are ignored and emit nothing.
        if (state is AppSessionCacheManager.ActiveManifestItem.EndItem) {
            showNotAvailable()
        } else if (state is AppSessionCacheManager.ActiveManifestItem.StartItem) {
            handleSessionReady(state)
        }
    }

    companion object
}
