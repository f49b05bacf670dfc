/*
 * Bridges a response callback to a Reaktive SingleObserver, holding any resource set through
 * setDisposable in its serial slot until a result arrives.
 */
package com.garnofen.drive.api.call

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.SerialDisposable
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.SingleObserver

/**
 * Emitter handed to the response callback; forwards only the first result to the subscriber and then disposes itself.
 */
internal class EnqueueObserver<T>(private val observer: SingleObserver<T>) : SerialDisposable(), SingleEmitter<T> {

    override fun setDisposable(disposable: Disposable?) {
        set(disposable)
    }

    override fun onSuccess(value: T) {
        if (!isDisposed) {
            // Detaching first keeps dispose() from tearing the resource down before the observer
            // is told; dispose() runs before notifying so any later call sees isDisposed and is
            // dropped.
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
