/*
 * Models network failures as a sealed hierarchy whose Failure carries a connection status.
 */
package app.core

import com.garnofen.drive.mpp.api.service.NetworkStatusException

/**
 * The network's state behind a failed call; a NETWORK [ApiError] carries a [Failure].
 */
sealed class NetworkState {

    /** The backend could not be reached: [status] says how. */
    open class Failure(val status: ConnectionStatus) : NetworkState(), ErrorSource {
        /**
         * Creates a new NetworkStatusException carrying the status on every call.
         */
        override fun getThrowable(): Throwable = NetworkStatusException(status)
    }
}
