@file:JvmName("PowRxViewKt")

package com.pelmerix.powdroid.ui.rx

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.pelmerix.powdroid.react.recordNameOnError
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * A view's clicks as an Observable, one item per click (RxBinding).
 */
private object ViewClickSource {
    fun clicksOf(view: View): Observable<Any> = RxView.clicks(view)
}

/**
 * Debounce disables possibly consecutive events from view in fix period of time.
 * It is useful against unintentional/accidental actions such as multi-click fault
 */

fun View.onDebounceClick(
    interval: Long = 300,
    onError: ((Throwable) -> Unit)? = null,
    identifier: String? = null,
    onClickListener: () -> Unit
): Disposable {
    return if (onError != null) {
        // throttleFirst passes the first click and drops any other within interval ms. For
        // example, with 300 ms, clicks at 0, 100 and 350 ms deliver those at 0 and 350. The
        // listener then runs on the main scheduler.
        ViewClickSource.clicksOf(this)
            .recordNameOnError(identifier ?: "onDebounceClick[$this]")
            .throttleFirst(interval, TimeUnit.MILLISECONDS, SchedulerProvider.computationScheduler)
            .observeOn(SchedulerProvider.mainScheduler)
            .subscribe({ onClickListener.invoke() }, { onError.invoke(it) })
    } else {
        // With no onError given, a stream error is not handled here and goes to RxJava's global
        // error handler.
        ViewClickSource.clicksOf(this)
            .recordNameOnError(identifier ?: "onDebounceClick[$this]")
            .throttleFirst(interval, TimeUnit.MILLISECONDS, SchedulerProvider.computationScheduler)
            .observeOn(SchedulerProvider.mainScheduler)
            .subscribe { onClickListener.invoke() }
    }
}
