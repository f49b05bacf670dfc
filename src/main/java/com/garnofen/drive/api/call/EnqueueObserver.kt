package com.garnofen.drive.api.call

import app.core.Disposable3
import app.core.Disposable4
import app.core.SingleEmitter2
import app.core.SingleSubscriber

/**
 * Emitter handed to the response callback; forwards only the first result to the subscriber and then disposes itself.
 */
internal class EnqueueObserver<T>(private val observer: SingleSubscriber<T>) : Disposable4(), SingleEmitter2<T> {

    override fun setDisposable(disposable: Disposable3) {
        set(disposable)
    }

    override fun onSuccess(value: T) {
        // Only the first terminal event goes through; any later call is ignored.
        if (!isDisposed) {
            // The held disposable is detached first and disposed in finally, so it is released
            // even when the subscriber throws.
            val previous = replace(null)
            try {
                dispose()
                observer.onSuccess(value)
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
                observer.onError(error)
            } finally {
                previous?.dispose()
            }
        }
    }
}
