/*
 * Records each connection status, then fans it out to the registered clients. The set ignores
 * duplicate registrations, and clients may register while a result is being delivered.
 */
package app.core

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The API module's one [ApiClient]: every API call reports how the backend was reached here, and
 * the dispatcher relays that state to each client registered with it (such as the connectivity
 * banner). [lastResult] is the most recent state, null before the first call.
 */
class RequestDispatcher : ApiClient {
    private val clients = CopyOnWriteArraySet<ApiClient>()

    @Volatile
    var lastResult: ConnectionStatus? = null
        private set

    fun register(client: ApiClient) {
        clients.add(client)
    }

    override fun onResult(result: ConnectionStatus) {
        lastResult = result
        // The iteration runs over a snapshot, so clients added during this loop miss the current
        // result.
        clients.forEach { it.onResult(result) }
    }
}
