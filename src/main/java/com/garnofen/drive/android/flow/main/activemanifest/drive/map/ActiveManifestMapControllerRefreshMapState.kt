package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import com.google.android.gms.maps.GoogleMap
import com.garnofen.drive.mpp.flow.main.activemanifest.map.RouteDirectionsPolylineViewState
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState

/**
 * Work done by the coroutine that refreshMapState launches: redraws the manifest markers
 * and the route polyline, then refreshes the current layer if there is one.
 */
internal fun applyRefreshedMapState(
    controller: ActiveManifestMapController,
    manifestMarkersState: ManifestOverviewMarkerState?,
    googleMap: GoogleMap,
    routeDirectionsPolyline: RouteDirectionsPolylineViewState?
) {
    // A null marker state clears the overlays, so the map never keeps markers from an earlier
    // manifest.
    if (manifestMarkersState != null) {
        controller.syncMarkers(googleMap, manifestMarkersState)
    } else {
        controller.clearMapOverlays()
    }

    // The route line is drawn only when the setting is on and a polyline exists; if either fails,
    // any earlier line is cleared.
    if (controller.mapSettings.isRouteLineEnabled() && routeDirectionsPolyline != null) {
        controller.polylineLayer.setPolyline(routeDirectionsPolyline)
        controller.polylineLayer.show()
    } else {
        controller.polylineLayer.clear()
    }

    // The secondary overlay is cleared when its setting is off, whatever happened to the main
    // route line above.
    if (!controller.mapSettings.isSecondaryOverlayEnabled()) {
        controller.polylineLayer.clearSecondaryOverlay()
    }

    // The territory layer is refreshed last and only if it is still set; when it is gone, the step
    // does nothing.
    controller.territoryLayers.get()?.refreshBox()
}
