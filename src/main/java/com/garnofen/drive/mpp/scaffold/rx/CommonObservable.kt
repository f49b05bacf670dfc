/*
 * Wraps a Reaktive Observable by delegation, so scheduling, throttling and error-logging
 * subscription can be chained as member calls that return the same wrapper type. Each operator
 * applies the library operator and rewraps the result through asCommonObservable.
 * subscribeIgnoringErrors sends errors to Axe instead of passing them on.
 */
package com.garnofen.drive.mpp.scaffold.rx

import com.badoo.reaktive.observable.observeOn as observeOnScheduler
import com.badoo.reaktive.observable.throttleLatest as throttleLatestOn
import com.badoo.reaktive.observable.subscribe as subscribeWithCallbacks
import com.garnofen.drive.mpp.util.log.Axe
import com.badoo.reaktive.scheduler.Scheduler
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.Observable
import app.core.SchedulerProvider

class CommonObservable<T>(source: Observable<T>) : Observable<T> by source {

    fun observeOn(scheduler: Scheduler): CommonObservable<T> {
        return this.observeOnScheduler(scheduler).asCommonObservable()
    }

    fun subscribeIgnoringErrors(
        name: String,
        onComplete: (() -> Unit)? = null,
        onNext: (T) -> Unit
    ): Disposable {
        // Each error is logged twice, first as a debug line with the full stack trace and then
        // through Axe.logError under the same name, and is not rethrown to the caller.
        return this.subscribeWithCallbacks(
            onError = { error ->
                Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
                Axe.logError(name, error)
            },
            onComplete = onComplete,
            onNext = onNext
        )
    }

    fun throttleLatest(
        schedulerProvider: SchedulerProvider,
        durationMs: Long = 100L
    ): CommonObservable<T> {
        // Throttling runs on the computation scheduler, and the third argument is true, so the
        // latest value seen at the end of a window is also emitted.
        return this.throttleLatestOn(
            durationMs,
            schedulerProvider.computation(),
            true
        ).asCommonObservable()
    }
}

/**
 * A receiver that is already a wrapper is returned unchanged, which avoids stacking delegation
 * layers; any other Observable is wrapped.
 */
fun <T> Observable<T>.asCommonObservable(): CommonObservable<T> = this as? CommonObservable<T> ?: CommonObservable(this)
