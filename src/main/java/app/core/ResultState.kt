/*
 * Loading is a single object, while each Success and Error is a new instance. value() and error()
 * return null for the other states. There is no error factory, so callers build Error directly, as
 * ResourceFailure does.
 */
package app.core

/**
 * State of one resource load: loading, done with a value, or failed.
 */
sealed class ResultState {
    object Loading : ResultState()

    class Success(val value: Any?) : ResultState()

    class Error(val error: Throwable, val errorCode: Int?) : ResultState()

    fun isLoading(): Boolean = this is Loading

    fun isSuccess(): Boolean = this is Success

    fun isError(): Boolean = this is Error

    fun value(): Any? = (this as? Success)?.value

    fun error(): Throwable? = (this as? Error)?.error

    companion object {
        fun loading(): ResultState = Loading

        fun success(value: Any?): ResultState = Success(value)
    }
}
