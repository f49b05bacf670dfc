/*
 * Moves the camera to a selected stop's marker and opens the marker's info window. When the line
 * preference is on, it also highlights the polyline for that activity.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import com.google.android.gms.maps.GoogleMap
import app.core.ActivityMarker
import app.core.toGeoPoint

internal fun ActiveManifestMapController.highlightStopOnMap(
    activityMarker: ActivityMarker,
    googleMap: GoogleMap,
    activityId: String
) {
    val geoPoint =
        activityMarker.stopMarker.position().toGeoPoint()
    googleMap.moveCameraFromController(geoPoint)

    // show title info on stop point marker
    try {
        // Any Throwable is swallowed, so a failure here does not stop the polyline step below from
        // running.
        activityMarker.stopMarker.showInfoWindow()
    } catch (e: Throwable) {
        // continue
    }

    // show polyline on selected stop
    if (preferencesHelper.showLinesBetweenStops)
        polylineLayer.selectActivity(activityId)
}
