package app.core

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
