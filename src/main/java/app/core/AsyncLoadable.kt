package app.core

import com.badoo.reaktive.base.CompleteCallback as Refreshable
import com.badoo.reaktive.base.ErrorCallback
import com.badoo.reaktive.base.ValueCallback as Loadable
import com.badoo.reaktive.observable.Observable as Observable2

interface AsyncLoadable : Loadable<Any?>,
    Refreshable,
    ErrorCallback,
    Observable2<Any?> {

    val state: State

    /**
     * Error carries the cause. Loading and Empty carry no data.
     */
    sealed class State {
        object Loading : State()
        object Empty : State()
        data class Error(val error: Throwable) : State()
    }
}
