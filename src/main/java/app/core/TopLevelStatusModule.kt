/*
 * Wraps one RequestDispatcher, exposes it as an ApiClient, and registers further clients with that
 * dispatcher.
 */
package app.core

/**
 * The main activity's top-level status: the request hub (edge store) that the session's API calls
 * report their connection state to, relayed to the clients it is told of (the activity's hub, which
 * the connectivity banner listens to).
 */
class TopLevelStatusModule(private val edgeStore: RequestDispatcher) {
    fun edgeStore(): ApiClient = edgeStore

    fun relayTo(client: ApiClient) = edgeStore.register(client)
}

/** Builds the module around a new request hub. */
class TopLevelStatusModuleBuilder {
    /**
     * Every build creates a new dispatcher, so two built modules never share one.
     */
    fun build(): TopLevelStatusModule = TopLevelStatusModule(RequestDispatcher())
}
