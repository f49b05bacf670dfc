package com.garnofen.drive.mpp.scaffold.rx

import com.badoo.reaktive.observable.observeOn as observeOnScheduler
import com.badoo.reaktive.observable.throttleLatest as throttleLatestOn
import com.garnofen.drive.mpp.util.log.Axe
import app.core.ApiClient2
import app.core.Disposable3
import app.core.Observable2
import app.core.ObservableAdapter
import core.ObservableWrapper
import app.core.SchedulerProvider2

class CommonObservable(source: Observable2) : ObservableWrapper(source) {

    fun observeOn(scheduler: ApiClient2): CommonObservable {
        return ObservableAdapter.toCommonObservable(this.observeOnScheduler(scheduler))
    }

    /**
     * Errors end the stream but are only logged and recorded under name, never rethrown to the
     * caller.
     */
    fun subscribeIgnoringErrors(
        name: String,
        onComplete: (() -> Unit)? = null,
        onNext: (Any) -> Unit
    ): Disposable3 {
        return this.subscribeWithCallbacks(
            onError = { error ->
                Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
                Axe.recordError(name, error)
            },
            onComplete = onComplete,
            onNext = onNext
        )
    }

    fun throttleLatest(
        schedulerProvider: SchedulerProvider2,
        durationMs: Long = 100L
    ): CommonObservable {
        // The true argument emits the last value held when the window closes; with the 100 ms
        // default, at most about ten values a second pass.
        return ObservableAdapter.toCommonObservable(
            this.throttleLatestOn(
                durationMs,
                schedulerProvider.scheduler(),
                true
            )
        )
    }
}
