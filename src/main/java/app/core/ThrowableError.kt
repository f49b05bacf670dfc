package app.core

/**
 * An [ErrorSource] for a throwable caught while calling the API.
 */
class ThrowableError(private val throwable: Throwable) : ErrorSource {
    override fun getThrowable(): Throwable = throwable
}
