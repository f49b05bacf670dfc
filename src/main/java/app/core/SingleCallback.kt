/*
 * onSuccess takes Any?, so the value's type is not checked here.
 */
package app.core

import com.badoo.reaktive.disposable.Disposable

/** The emitting side of a single result handed to a task: its disposable, then one outcome. */
interface SingleCallback {
    fun setDisposable(disposable: Disposable)

    fun onSuccess(value: Any?)

    fun onError(e: Throwable)
}
