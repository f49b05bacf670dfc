/*
 * An emitter that forwards at most one result to the downstream observer while, as a
 * SerialDisposable, it holds the upstream subscription. The first onSuccess or onError detaches
 * that subscription and disposes this emitter, which makes it drop any later signal. It then
 * notifies downstream and finally disposes the detached subscription.
 */
package com.garnofen.drive.android.flow.main.appsession

import com.badoo.reaktive.disposable.Disposable
import com.badoo.reaktive.disposable.SerialDisposable
import com.badoo.reaktive.single.SingleEmitter
import com.badoo.reaktive.single.SingleObserver

class SingleEmitterObserver<T>(
        private val downstream: SingleObserver<T>
) : SerialDisposable(), SingleEmitter<T> {

    /**
     * set disposes any previously held disposable. If this emitter is already disposed, the new
     * disposable is disposed at once.
     */
    override fun setDisposable(disposable: Disposable?) {
        set(disposable)
    }

    override fun onSuccess(value: T) {
        if (!isDisposed) {
            // replace(null) takes the held disposable out without disposing it, so dispose() below
            // cannot cancel it before downstream is told. The finally block then disposes it even
            // if downstream throws.
            val resource = replace(null)
            try {
                dispose()
                downstream.onSuccess(value)
            } finally {
                resource?.dispose()
            }
        }
    }

    override fun onError(error: Throwable) {
        // Follows the same order as onSuccess, and an error that arrives after a result is
        // dropped.
        if (!isDisposed) {
            val resource = replace(null)
            try {
                dispose()
                downstream.onError(error)
            } finally {
                resource?.dispose()
            }
        }
    }

}
