package app.core

/** The route panel's optimisation page reads the active manifest's route optimisation state. */
typealias RouteOptimizer = MapSettings
