package app.core

/** The mock route optimisation task (RouteOptimisationApiMocker): the fleetcore mocker's ManifestDocument. */
typealias MockRoTask = ManifestDocument
