/*
 * Exposes pin drawable ids through getters, so callers choose a marker without touching R
 * themselves. The ids are fixed at build time, so every read returns the same value.
 */
package app.core

import com.garnofen.drive.R

/**
 * The map markers' pin drawables (MapMarkerFactory.pickMarkerIcon): one colour for each stop
 * status, and for a highlighted stop or one drawn on top of the others.
 */
object IconResourceIds {
    val markerPending: Int get() = R.drawable.marker_stop_pending
    val markerInProgress: Int get() = R.drawable.marker_stop_in_progress
    val markerHighlighted: Int get() = R.drawable.marker_stop_highlighted
    val markerOnTop: Int get() = R.drawable.marker_stop_on_top
    val markerFinished: Int get() = R.drawable.marker_stop_finished
    val markerCancelled: Int get() = R.drawable.marker_stop_cancelled
    val markerDoneOnTop: Int get() = R.drawable.marker_stop_done_on_top
}
