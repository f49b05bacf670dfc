/*
 * Orders a manifest's markers as start, stops, then end, and derives an id lookup and the legs
 * between consecutive markers from that order. The derived values are lazy, so each is computed at
 * most once per instance.
 */
package com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map

import app.core.ItineraryStartPoint
import app.core.StopMarker
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.location.directions.RouteLegIdentifier

data class ManifestOverviewMarkerState(
    val startMarker: StopMarker?,
    val endMarker: StopMarker?,
    val stops: List<StopMarker>,
    val itineraryStartPoint: ItineraryStartPoint? = null,
) {

    /**
     * A null start or end is skipped, so the list holds between 0 and stops.size + 2 markers.
     */
    val allOrderedMarkers: List<StopMarker> by lazy {
        listOf(startMarker)
            .filterNotNull()
            .plus(stops)
            .plus(endMarker)
            .filterNotNull()
    }

    val markerById: Map<ActivityId, StopMarker> by lazy {
        // With duplicate ids, later puts win, so a stop replaces the end marker and the end
        // replaces the start.
        buildMap {
            startMarker?.let { put(it.activityId, it) }
            endMarker?.let { put(it.activityId, it) }
            stops.forEach { put(it.activityId, it) }
        }
    }

    /**
     * Pairs each marker with the next. With start S, stops A and B and no end, this yields S→A and
     * A→B; the last marker has no next and gives null.
     */
    val routeLegIdentifiers: List<RouteLegIdentifier> by lazy {
        val ordered = allOrderedMarkers
        ordered
            .mapIndexedNotNull { index, marker ->
                val next = ordered.getOrNull(index + 1)
                RouteLegIdentifier(
                    originActivityId = marker.activityId,
                    originLocation = marker.location,
                    destinationActivityId = next?.activityId ?: return@mapIndexedNotNull null,
                    destinationLocation = next.location
                )
            }
    }

    val routeLegIdSet: Set<RouteLegIdentifier> by lazy { routeLegIdentifiers.toSet() }

    fun findMarkerById(activityId: ActivityId): StopMarker? = markerById[activityId]

    /**
     * A result of -1 from indexOfFirst becomes null; the index counts the start marker when one is
     * present.
     */
    fun indexOfStop(activityId: ActivityId): Int? {
        return allOrderedMarkers
            .indexOfFirst { marker -> marker.activityId == activityId }
            .takeIf { index -> index >= 0 }
    }
}
