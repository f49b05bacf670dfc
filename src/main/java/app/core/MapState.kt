package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.map.RouteDirectionsPolylineViewState
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import com.garnofen.drive.mpp.location.model.BoundingBox

/**
 * What the active manifest's map shows: the stop markers, the route line between them and the
 * territory's bounds; each is null until known.
 */
data class MapState(
    val markerState: ManifestOverviewMarkerState?,
    val routeState: RouteDirectionsPolylineViewState?,
    val bounds: BoundingBox?,
)
