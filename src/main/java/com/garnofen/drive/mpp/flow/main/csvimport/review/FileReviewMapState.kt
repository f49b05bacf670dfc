/*
 * Holds map markers for review rows grouped by colour, markers for existing stops and an optional
 * territory box, and derives id sets and one combined row-marker list once at construction.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.review

import com.garnofen.drive.mpp.location.model.BoundingBox
import app.core.MapMarker

data class FileReviewMapState(
    val greenRowMarkers: List<MapMarker>,
    val orangeRowMarkers: List<MapMarker>,
    val redRowMarkers: List<MapMarker>,
    val existingStopMarkers: List<MapMarker>,
    val territory: BoundingBox?,
) {
    /**
     * associateBy keeps one entry per id, so markers sharing an id collapse to a single key, and
     * the keys keep first-seen order.
     */
    val greenRowMarkerIds = greenRowMarkers.associateBy { it.id }.keys
    val orangeRowMarkerIds = orangeRowMarkers.associateBy { it.id }.keys
    val redRowMarkerIds = redRowMarkers.associateBy { it.id }.keys
    val existingStopMarkerIds = existingStopMarkers.associateBy { it.id }.keys

    /**
     * Joins green, orange and red markers in that order but leaves out the existing stop markers.
     */
    val allRowMarkers = greenRowMarkers + orangeRowMarkers + redRowMarkers

    companion object {
        fun empty(): FileReviewMapState {
            return FileReviewMapState(
                greenRowMarkers = emptyList(),
                orangeRowMarkers = emptyList(),
                redRowMarkers = emptyList(),
                existingStopMarkers = emptyList(),
                territory = null,
            )
        }
    }
}
