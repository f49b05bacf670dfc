/*
 * Gathers Reaktive helpers: a Single builder whose emitter delivers at most once, and subscribe
 * variants that log errors through Axe under a caller-given name instead of passing them on. It
 * also has operators that log an error while still forwarding it, and scheduler shortcuts that
 * each create a new executor and return it as the Disposable. Emitter guards skip calls after
 * disposal.
 */
package com.garnofen.drive.mpp.scaffold.rx

import com.badoo.reaktive.observable.doOnBeforeError
import com.badoo.reaktive.single.doOnBeforeError as doOnBeforeSingleError
import com.badoo.reaktive.single.subscribeOn as subscribeSingleOn
import com.garnofen.drive.mpp.util.log.Axe
import com.badoo.reaktive.scheduler.Scheduler
import com.badoo.reaktive.completable.Completable
import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.SerialDisposable
import com.badoo.reaktive.utils.handleReaktiveError
import com.badoo.reaktive.maybe.Maybe
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.SingleObserver
import com.badoo.reaktive.single.Single
import com.badoo.reaktive.completable.subscribe as subscribeCompletable
import com.badoo.reaktive.maybe.subscribe as subscribeMaybe
import com.badoo.reaktive.observable.subscribe as subscribeObservable
import com.badoo.reaktive.single.subscribe as subscribeSafe

// region Helper Functions
private fun logError(name: String, error: Throwable) {
    Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
    Axe.logError(name, error)
}
// endregion

// region Custom Creators
fun <T> commonSingle(block: (SingleEmitter<T>) -> Unit): CommonSingle<T> {
    // The observer receives the emitter through onSubscribe before block runs, so it can dispose
    // before any value is produced; an exception thrown by block is routed to the emitter's
    // onError.
    return CommonSingle(object : Single<T> {
        override fun subscribe(observer: SingleObserver<T>) {
            // Delivers at most once: disposes itself and the attached disposable around the callback
            val safeEmitter = object : SerialDisposable(), SingleEmitter<T> {
                // SerialDisposable.set disposes any disposable attached earlier, so only the
                // latest one stays attached.
                override fun setDisposable(disposable: Disposable?) {
                    set(disposable)
                }

                override fun onSuccess(value: T) {
                    if (!isDisposed) {
                        // The attached disposable is detached first and disposed only after the
                        // observer is called, so what the block registered stays alive during
                        // delivery. The emitter disposes itself before delivering, so a second
                        // onSuccess or onError finds isDisposed true and is dropped.
                        val old = replace(null)
                        try {
                            dispose()
                            observer.onSuccess(value)
                        } finally {
                            old?.dispose()
                        }
                    }
                }

                override fun onError(error: Throwable) {
                    if (!isDisposed) {
                        val old = replace(null)
                        try {
                            dispose()
                            observer.onError(error)
                        } finally {
                            old?.dispose()
                        }
                    }
                }
            }
            observer.onSubscribe(safeEmitter)
            try {
                block(safeEmitter)
            } catch (e: Throwable) {
                // The exception is handed to the emitter's onError, where it is dropped if a
                // result was already delivered or the subscriber disposed.
                handleReaktiveError(e, safeEmitter::onError)
            }
        }
    })
}
// endregion

// region Core Rx Error Logging
fun Completable.subscribeIgnoringErrors(name: String, onComplete: () -> Unit = { }): Disposable =
    this.subscribeCompletable(onError = { error -> logError(name, error) }, onComplete = onComplete)

fun <T> Observable<T>.subscribeIgnoringErrors(name: String, onComplete: (() -> Unit)? = null, onNext: (T) -> Unit): Disposable {
    return this.subscribeObservable(onError = { error -> logError(name, error) }, onComplete = onComplete, onNext = onNext)
}

/**
 * The error is logged first and then passed to the optional onError; onSuccess runs only when a
 * value arrives.
 */
fun <T> Single<T>.subscribeIgnoringErrors(name: String, onError: ((Throwable) -> Unit)? = null, onSuccess: (T) -> Unit): Disposable {
    return this.subscribeSafe(
        onError = { error ->
            logError(name, error)
            onError?.invoke(error) // optional callback for caller-specific behavior
        },
        onSuccess = onSuccess
    )
}

/**
 * Errors are logged and not rethrown; an empty Maybe invokes onComplete when one is given.
 */
fun <T> Maybe<T>.subscribeLoggingErrors(name: String, onComplete: (() -> Unit)? = null, onSuccess: (T) -> Unit): Disposable {
    return this.subscribeMaybe(onError = { error -> logError(name, error) }, onComplete = onComplete, onSuccess = onSuccess)
}

/**
 * The infix form allows `single subscribeOn scheduler`, and the result is a plain Single rather
 * than a CommonSingle.
 */
infix fun <T> CommonSingle<T>.subscribeOn(scheduler: Scheduler): Single<T> = this.subscribeSingleOn(scheduler)
// endregion

// region Rx Scheduling Extensions
fun Scheduler.scheduleImmediately(function: () -> Unit): Disposable = this.newExecutor().also { it.submit(task = function) }
/**
 * Each call creates a new executor; disposing the returned executor cancels the task if it has not
 * run yet.
 */
fun Scheduler.scheduleDelayed(delayMs: Long, function: () -> Unit): Disposable = this.newExecutor().also { it.submit(delayMs, function) }
/**
 * The task first runs after initialDelay ms and then every period ms until the returned executor
 * is disposed, e.g. 0 and 1000 give runs at about 0, 1000 and 2000 ms.
 */
fun Scheduler.scheduleRepeating(initialDelay: Long, period: Long, function: () -> Unit): Disposable = this.newExecutor().also { it.submitRepeating(initialDelay, period, function) }
// endregion

// region Rx Error Recording Extensions (Observable and Single)
fun <T> Single<T>.recordNameOnError(name: String): Single<T> {
    // The error is logged as it passes and is still forwarded downstream, so the chain keeps its
    // normal error handling.
    return this.doOnBeforeSingleError { error ->
        Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
        Axe.logError(name, error)
    }
}

infix fun <T> Observable<T>.recordNameOnError(name: String): Observable<T> {
    return this.doOnBeforeError { error ->
        Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
        Axe.logError(name, error)
    }
}

// endregion

fun <T> SingleEmitter<T>.safeOnError(error: Throwable) {
    // The call is skipped when the emitter is disposed, e.g. after the subscriber cancelled or a
    // result was already delivered.
    if (!isDisposed) this.onError(error)
}

fun <T> SingleEmitter<T>.safeOnSuccess(value: T) {
    if (!isDisposed) this.onSuccess(value)
}

/** [function] on [scheduler] after [initialDelay] ms and then every [period] ms, until disposed. */
fun schedulePeriodic(scheduler: Scheduler, initialDelay: Long, period: Long, function: () -> Unit): Disposable =
    scheduler.scheduleRepeating(initialDelay, period, function)

/** [function] once on [scheduler] after [delayMs] ms. */
@JvmName("scheduleDelayedOn")
fun scheduleDelayed(scheduler: Scheduler, delayMs: Long, function: () -> Unit): Disposable =
    scheduler.scheduleDelayed(delayMs, function)
