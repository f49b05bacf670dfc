/*
 * Routes errors from RxJava Observable and Single chains to Logger and to Axe.logError through the
 * private CrashReporter. The recordNameOnError overloads only add a doOnError side effect. The
 * subscribe helpers end a chain and give errors to a handler, so an error is consumed there and
 * never reaches RxJava's default for a missing onError. The name passed in becomes the report tag.
 */
package com.pelmerix.powdroid.react

import com.garnofen.drive.mpp.util.log.Axe
import app.core.Logger
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Crash reporting of the Rx errors below: each goes to Axe's error log under the chain's name.
 */
private object CrashReporter {
  /**
   * Overloads called without a name report under this default tag.
   */
  fun report(e: Throwable, name: String = "RxPowExt") = Axe.logError(name, e)
}

/**
 * Extensions that log and report errors raised in Rx chains, optionally tagged with a name.
 */
fun <T> Observable<T>.recordNameOnError(name: String): Observable<T> =
  doOnError { e: Throwable ->
    Logger.log("RxObservable error: $name; error=${e::class.java.name}")
    // doOnError only observes: the error still travels downstream, so a subscriber must still
    // handle it.
    CrashReporter.report(e, name)
  }

fun <T> Single<T>.recordNameOnError(name: String): Single<T> =
  doOnError { e: Throwable ->
    Logger.log("RxObservable error: $name; error=${e::class.java.name}")
    CrashReporter.report(e, name)
  }

/**
 * Items arrive as Any?, so the listener gets no element type; the returned Disposable ends the
 * subscription.
 */
fun Observable<*>.subscribeObservable(
  onNextListener: ((Any?) -> Unit),
  onErrorListener: ((Throwable) -> Unit)
) = subscribe(onNextListener, onErrorListener)

fun Single<*>.subscribeSingle(
  onNextListener: ((Any?) -> Unit),
  onErrorListener: ((Throwable) -> Unit)
) = subscribe(onNextListener, onErrorListener)

fun Observable<*>.subscribeIgnoringErrors(rxName: String, onNextListener: ((Any?) -> Unit)): Disposable =
  subscribeObservable(
    onNextListener = onNextListener,
    onErrorListener = { e: Throwable ->
      Logger.log("Ignored RxObservable error; name=$rxName; message=${e.message}")
      CrashReporter.report(e, rxName)
    }
  )

fun Observable<*>.subscribeIgnoringErrors(onNextListener: ((Any?) -> Unit)): Disposable =
  subscribeObservable(
    onNextListener = onNextListener,
    onErrorListener = { e: Throwable ->
      Logger.log("Ignored RxObservable error; message=${e.message}")
      CrashReporter.report(e)
    }
  )

/**
 * Unlike the other overloads, this one reports the error without writing a Logger line.
 */
fun Single<*>.subscribeIgnoringErrors(rxName: String, onNextListener: ((Any?) -> Unit)): Disposable =
  subscribeSingle(
    onNextListener = onNextListener,
    onErrorListener = { e: Throwable -> CrashReporter.report(e, rxName) }
  )

fun Single<*>.subscribeIgnoringErrors(onNextListener: ((Any?) -> Unit)): Disposable =
  subscribeSingle(
    onNextListener = onNextListener,
    onErrorListener = { e: Throwable ->
      Logger.log("Ignored RxSingle error; message=${e.message}")
      CrashReporter.report(e)
    }
  )

/** Each item goes to [onNext]; an error is only reported, under this file's name. */
fun <T> Observable<T>.subscribeObservableIgnoringErrors(onNext: (T) -> Unit): Disposable =
  subscribe({ onNext(it) }, { e: Throwable -> CrashReporter.report(e) })
