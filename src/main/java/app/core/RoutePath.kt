/*
 * Describes one route leg between two manifest entries, with optional coordinates, distance and
 * times. Construction fails for any entry without a location.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.directions.RouteLegIdentifier
import com.garnofen.drive.mpp.location.model.Distance
import app.core.LatLng2 as LatLng

data class RoutePath(
  val routeLegIdentifier: RouteLegIdentifier,
  val activityFrom: ManifestEntry,
  val locationFrom: LatLng?,
  val activityTo: ManifestEntry,
  val locationTo: LatLng?,
  val distance: Distance?,
  val travelTime: Duration?,
  val waitingTime: Duration?,
) {
  init {
    // Throws IllegalArgumentException at construction unless both entries have a location.
    require(activityFrom.hasLocation) { "activityFrom must have a location" }
    require(activityTo.hasLocation) { "activityTo must have a location" }
  }

  /**
   * The !! throws NullPointerException whenever the entry's waypoint is null, and waypointTo
   * behaves the same way.
   */
  val waypointFrom: Waypoint
    get() = activityFrom.waypoint!!
  val waypointTo: Waypoint
    get() = activityTo.waypoint!!
}
