/*
 * Returns the resource IDs, not pixel sizes; callers resolve them through Resources.
 */
package app.core

import com.garnofen.drive.R

/** The size of a map marker's number label, and so of its pin (MapMarkerFactory). */
object DimensionResIds {
    val markerWidth: Int get() = R.dimen.mapMarker_width
    val markerHeight: Int get() = R.dimen.mapMarker_height
}
