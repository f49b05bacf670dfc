/*
 * Brings the map in line with current state in three independent steps: activity markers, timeline
 * markers and GPS routes. Each step either syncs its layer or clears it.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState
import app.core.CompositeKey2
import app.core.GoogleMap
import core.GpsTrace

internal suspend fun ManifestOverviewMapController.refreshMapState(
    manifestMapState: ManifestOverviewMarkerState?,
    googleMap: GoogleMap,
    timelineMarkers: CompositeKey2?,
    gpsTrace: GpsTrace?,
) {
    if (manifestMapState != null) {
        forwardSyncActivityMarkers(googleMap, manifestMapState)
    } else {
        forwardRemoveActivityMarkers()
    }
    // Timeline markers and routes each need their overlay option on and data present. If either is
    // missing, that layer is cleared.
    if (overlayOptions.isTimelineMarkersVisible() && timelineMarkers != null) {
        forwardUpdateTimelineMarkers(googleMap, timelineMarkers)
    } else {
        forwardClearMarkersById(googleMap)
    }

    if (overlayOptions.isGpsTraceVisible() && gpsTrace != null) {
        forwardSyncRoutes(googleMap, gpsTrace)
    } else {
        forwardClearRoutes(googleMap)
    }
}
