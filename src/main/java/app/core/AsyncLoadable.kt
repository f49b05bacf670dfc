/*
 * A Reaktive observable of untyped values that also accepts value, completion and error callbacks
 * and reports its current state.
 */
package app.core

import com.badoo.reaktive.base.CompleteCallback
import com.badoo.reaktive.base.ErrorCallback
import com.badoo.reaktive.base.ValueCallback
import com.badoo.reaktive.observable.Observable

interface AsyncLoadable : ValueCallback<Any?>,
    CompleteCallback,
    ErrorCallback,
    Observable<Any?> {

    val state: State

    /**
     * There is no loaded state: only Loading, Empty and Error, which carries the throwable.
     */
    sealed class State {
        object Loading : State()
        object Empty : State()
        data class Error(val error: Throwable) : State()
    }
}
