package app.core

/** The route option the route-config page edits: the default dwell (service) time per stop. */
typealias RouteOption = Duration
