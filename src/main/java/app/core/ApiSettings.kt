package app.core

/**
 * How the backend was reached by the last API call.
 */
sealed class ApiSettings {
    abstract fun isConnected(): Boolean

    /** No connection: the device is offline. */
    object ApiSettingsDefaults : ApiSettings() {
        override fun isConnected() = false
    }

    /** A connection, but the service did not answer (HTTP 503). */
    object ServiceUnreachable : ApiSettings() {
        override fun isConnected() = false
    }

    /** The service answered. */
    object Success : ApiSettings() {
        override fun isConnected() = true
    }
}
