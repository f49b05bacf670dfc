package app.core

import com.badoo.reaktive.base.CompleteCallback as Refreshable
import com.badoo.reaktive.base.ErrorCallback
import com.badoo.reaktive.base.ValueCallback
import com.badoo.reaktive.observable.Observable

private typealias Loadable = ValueCallback<Any?>
private typealias Observable2 = Observable<Any?>

interface AsyncLoadable : Loadable,
    Refreshable,
    ErrorCallback,
    Observable2 {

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
