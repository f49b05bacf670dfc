package app.core

/** A finder of route directions over route edges (OsrmRouteDirectionsFinder's name for it). */
internal typealias RouteDirectionsFinder = DirectionsFinder
