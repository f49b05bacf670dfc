package app.core

/**
 * The main activity's top-level module: the request hub (edge store) that the session's geocoding
 * and subscription components report their results to.
 */
class TopLevelStatusModule(private val edgeStore: ApiClient) {
    fun edgeStore(): ApiClient = edgeStore
}

/** Builds the module around a new request hub. */
class TopLevelStatusModuleBuilder {
    fun build(): TopLevelStatusModule = TopLevelStatusModule(RequestDispatcher())
}
