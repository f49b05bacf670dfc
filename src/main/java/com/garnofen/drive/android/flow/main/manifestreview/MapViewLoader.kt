/*
 * Suspends until the map view delivers its map through a ResultCallback. It then gives the map to
 * the controller, zooms to the state's bounds, draws any GPS trace and asks for a refresh.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import core.AndroidMapView
import app.core.GoogleMap
import core.MapState
import kotlin.coroutines.suspendCoroutine

suspend fun ManifestOverviewMapController.loadMapView(
    androidMapView: AndroidMapView,
    mapState: MapState,
) {
    val googleMap = suspendCoroutine<GoogleMap> { continuation ->
        androidMapView.getMapAsync(ResultCallback(continuation))
    }
    setGoogleMap(googleMap)
    forwardZoomToBounds(googleMap, mapState, false)
    mapState.gpsTrace?.let { forwardSyncRoutes(googleMap, it) }
    forwardRequestMapRefresh()
}
