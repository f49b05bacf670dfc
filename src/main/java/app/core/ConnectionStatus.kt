/*
 * Three fixed states of the last call. Only Success reports connected, so callers that must tell
 * offline apart from a 503 check the type rather than isConnected.
 */
package app.core

/**
 * How the backend was reached by the last API call.
 */
sealed class ConnectionStatus {
    abstract fun isConnected(): Boolean

    /** No connection: the device is offline. */
    object Offline : ConnectionStatus() {
        override fun isConnected() = false
    }

    /** A connection, but the service did not answer (HTTP 503). */
    object ServiceUnreachable : ConnectionStatus() {
        override fun isConnected() = false
    }

    /** The service answered. */
    object Success : ConnectionStatus() {
        override fun isConnected() = true
    }
}
