/*
 * Forwards directions paths to a downstream observer until it is disposed, and lets at most one
 * completion or error through by disposing itself before passing that event on.
 */
package com.garnofen.drive.mpp.location.directions

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.observable.ObservableObserver
import app.core.RouteEdgeDirectionsPath
import com.badoo.reaktive.disposable.SerialDisposable

internal class CalculateDirectionsObserver(
    private val emitter: ObservableObserver<RouteEdgeDirectionsPath>,
) : SerialDisposable(), ObservableObserver<RouteEdgeDirectionsPath> {

    override fun onSubscribe(disposable: Disposable): Unit = set(disposable)

    override fun onComplete() {
        if (!isDisposed) {
            // The held disposable is detached first, so the dispose() below leaves it alone; it is
            // disposed in finally, only after the emitter has seen the terminal event.
            val previous = replace(null)
            try {
                dispose()
                emitter.onComplete()
            } finally {
                previous?.dispose()
            }
        }
    }

    override fun onError(error: Throwable) {
        if (!isDisposed) {
            val previous = replace(null)
            try {
                dispose()
                emitter.onError(error)
            } finally {
                previous?.dispose()
            }
        }
    }

    override fun onNext(value: RouteEdgeDirectionsPath) {
        if (!isDisposed) {
            emitter.onNext(value)
        }
    }

}
