package app.core

/** The name WaypointToStopBuilder, ImportStopEditor and ImportExistingManifestPresenter give [Consignment]. */
typealias ConsignmentService = Consignment
