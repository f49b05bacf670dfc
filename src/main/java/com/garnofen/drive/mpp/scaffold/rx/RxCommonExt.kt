package com.garnofen.drive.mpp.scaffold.rx

import com.badoo.reaktive.observable.doOnBeforeError
import com.badoo.reaktive.single.doOnBeforeError as doOnBeforeSingleError
import com.badoo.reaktive.single.subscribeOn as subscribeSingleOn
import com.garnofen.drive.mpp.util.log.Axe
import app.core.ApiClient2
import core.CompletableSource
import app.core.Disposable2
import app.core.Disposable3
import app.core.Disposable4
import app.core.ErrorHandler
import core.MaybeSource
import app.core.Observable2
import app.core.ObservableAdapter
import app.core.SingleEmitter
import app.core.SingleFactory
import core.SingleObserver
import app.core.SingleSource
import core.subscribeCompletable
import core.subscribeMaybe
import core.subscribeObservable
import core.subscribeSafe

// region Helper Functions
private fun logError(name: String, error: Throwable) {
    Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
    Axe.recordError(name, error)
}
// endregion

// region Custom Creators
fun commonSingle(block: (SingleEmitter) -> Unit): Disposable2 {
    return ObservableAdapter.toCommonSingle(SingleFactory.create(object : SingleSource {
        override fun subscribe(observer: SingleObserver) {
            // Delivers at most once: disposes itself and the attached disposable around the callback
            val safeEmitter = object : Disposable4(), SingleEmitter {
                override fun setDisposable(disposable: Disposable3?) {
                    set(disposable)
                }

                override fun onSuccess(value: Any) {
                    if (!isDisposed) {
                        // Takes the attached disposable out first so it is disposed exactly once,
                        // in the finally block, even if the observer throws.
                        val old = getAndSet(null)
                        try {
                            // Disposing before calling the observer makes any nested or later
                            // onSuccess or onError see isDisposed and do nothing.
                            dispose()
                            observer.onSuccess(value)
                        } finally {
                            old?.dispose()
                        }
                    }
                }

                override fun onError(error: Throwable) {
                    // Same order as onSuccess: a second terminal call after success or error is
                    // dropped silently.
                    if (!isDisposed) {
                        val old = getAndSet(null)
                        try {
                            dispose()
                            observer.onError(error)
                        } finally {
                            old?.dispose()
                        }
                    }
                }
            }
            // The observer gets the emitter before block runs, so it can dispose before any value
            // arrives.
            observer.onSubscribe(safeEmitter)
            try {
                block(safeEmitter)
            } catch (e: Throwable) {
                // A throw from block is routed as an error; if the emitter already delivered,
                // onError is a no-op.
                ErrorHandler.handle(e, safeEmitter::onError)
            }
        }
    }))
}
// endregion

// region Core Rx Error Logging
fun CompletableSource.subscribeIgnoringErrors(name: String, onComplete: () -> Unit = { }): Disposable3 =
    this.subscribeCompletable(onError = { error -> logError(name, error) }, onComplete = onComplete)

fun Observable2.subscribeIgnoringErrors(name: String, onComplete: (() -> Unit)? = null, onNext: (Any) -> Unit): Disposable3 {
    return this.subscribeObservable(onError = { error -> logError(name, error) }, onComplete = onComplete, onNext = onNext)
}

/**
 * The error is logged first, then the optional onError runs; when it is null the error is only
 * logged.
 */
fun SingleSource.subscribeIgnoringErrors(name: String, onError: ((Throwable) -> Unit)? = null, onSuccess: (Any) -> Unit): Disposable3 {
    return this.subscribeSafe(
        onError = { error ->
            logError(name, error)
            onError?.invoke(error) // optional callback for caller-specific behavior
        },
        onSuccess = onSuccess
    )
}

fun MaybeSource.subscribeLoggingErrors(name: String, onComplete: (() -> Unit)? = null, onSuccess: (Any) -> Unit): Disposable3 {
    return this.subscribeMaybe(onError = { error -> logError(name, error) }, onComplete = onComplete, onSuccess = onSuccess)
}

infix fun Disposable2.subscribeOn(scheduler: ApiClient2): SingleSource = this.subscribeSingleOn(scheduler)
// endregion

// region Rx Scheduling Extensions
fun ApiClient2.scheduleImmediately(function: () -> Unit): Disposable3 = this.builder().also { it.afterDelay(task = function) }
/**
 * Returns the builder as the disposable, so disposing it cancels the scheduled task.
 */
fun ApiClient2.scheduleDelayed(delayMs: Long, function: () -> Unit): Disposable3 = this.builder().also { it.afterDelay(delayMs, function) }
/**
 * The first run waits delayMs, then it repeats every repeatMs.
 */
fun ApiClient2.scheduleRepeating(delayMs: Long, repeatMs: Long, function: () -> Unit): Disposable3 = this.builder().also { it.repeatEvery(delayMs, repeatMs, function) }
// endregion

// region Rx Error Recording Extensions (Observable and Single)
fun SingleSource.recordNameOnError(name: String): SingleSource {
    return this.doOnBeforeSingleError { error ->
        Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
        Axe.recordError(name, error)
    }
}

/**
 * Logs on the error path before downstream sees the error; the error itself still propagates.
 */
infix fun Observable2.recordNameOnError(name: String): Observable2 {
    return this.doOnBeforeError { error ->
        Axe.logger.d("RxError; name=" + name + "; error=" + Axe.stackTraceOf(error) + "; ")
        Axe.recordError(name, error)
    }
}

// endregion

fun SingleEmitter.safeOnError(error: Throwable) {
    if (!isDisposed) this.onError(error)
}

fun SingleEmitter.safeOnSuccess(value: Any) {
    if (!isDisposed) this.onSuccess(value)
}
