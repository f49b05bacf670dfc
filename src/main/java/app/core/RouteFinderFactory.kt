package app.core

/**
 * Makes the road-path finder of a route's directions (the main session's OSRM edge path finder,
 * built from the session's routing settings at each call).
 */
typealias RouteFinderFactory = () -> RoutingConfig
