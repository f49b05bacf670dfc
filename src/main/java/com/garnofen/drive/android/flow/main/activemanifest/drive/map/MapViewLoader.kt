/*
 * Suspends until the map behind an Android MapView is ready and stores it on the controller. It
 * then hides the placeholder, aims the camera and refreshes the map state.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import kotlin.coroutines.suspendCoroutine
import com.google.android.gms.maps.GoogleMap
import app.core.ActivitiesState
import com.google.android.gms.maps.MapView as AndroidMapView
import app.core.MapState

internal suspend fun ActiveManifestMapController.loadMapView(
    androidMapView: AndroidMapView,
    activitiesState: ActivitiesState,
    mapState: MapState
) {
    // getMapAsync works through a callback, and ResumeCallback resumes this coroutine with the
    // ready map.
    val newMap = suspendCoroutine<GoogleMap> { continuation ->
        androidMapView.getMapAsync(ResumeCallback(continuation))
    }
    mapInstance.set(newMap)

    isPlaceholderVisible.value = false

    // An in-progress stop, if found, is focused without animation; null falls back to fitting all
    // bounds.
    val currentStopPoint = findInProgressStopPoint(activitiesState, mapState)
    if (currentStopPoint != null)
        focusOnLocation(currentStopPoint, animation = false)
    else
        fitAllBoundsFromController(newMap, mapState, false)

    refreshMapStateFromController()
}
