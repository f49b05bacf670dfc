/*
 * Wraps a caught throwable as an offline network failure and returns it unchanged.
 */
package app.core

/**
 * An [ErrorSource] for a throwable caught while calling the API: as a NETWORK error, the device is offline.
 */
class ThrowableError(private val throwable: Throwable) : NetworkState.Failure(ConnectionStatus.Offline) {
    override fun getThrowable(): Throwable = throwable
}
