package app.core

/**
 * What the main scene's manifest view is built from: the list order chosen and the route options
 * current when the query was made.
 */
data class ManifestQuery(
    val listOrder: DisplayOptions,
    val routeOptions: RouteOptions,
)
