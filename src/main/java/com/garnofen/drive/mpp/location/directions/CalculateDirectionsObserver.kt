package com.garnofen.drive.mpp.location.directions

import com.badoo.reaktive.disposable.Disposable
import app.core.Emitter
import app.core.Observer
import app.core.RouteEdgeDirectionsPath
import app.core.SerialDisposable

internal class CalculateDirectionsObserver(
    private val emitter: Emitter<RouteEdgeDirectionsPath>,
) : SerialDisposable(), Observer<RouteEdgeDirectionsPath> {

    override fun onSubscribe(disposable: Disposable): Unit = setDisposable(disposable)

    override fun onComplete() {
        if (!isDisposed()) {
            // The held disposable is detached before the terminal event and disposed in finally,
            // so it is released even if the emitter throws.
            val previous = safeDispose(null)
            try {
                dispose()
                emitter.onComplete()
            } finally {
                previous?.dispose()
            }
        }
    }

    override fun onError(error: Throwable) {
        if (!isDisposed()) {
            val previous = safeDispose(null)
            try {
                dispose()
                emitter.onError(error)
            } finally {
                previous?.dispose()
            }
        }
    }

    override fun onNext(value: RouteEdgeDirectionsPath) {
        // Values arriving after completion, error or disposal are dropped silently.
        if (!isDisposed()) {
            emitter.onNext(value)
        }
    }

}
