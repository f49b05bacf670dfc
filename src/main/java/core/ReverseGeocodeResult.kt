/*
 * Wraps the found places and reads the best one from the front.
 */
package core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * The places a reverse geocode found for a location, best first; [waypoint] is the best one.
 */
data class ReverseGeocodeResult(val waypoints: List<Waypoint>) {
    /**
     * Null when nothing was found; it is recomputed from the list on every read.
     */
    val waypoint: Waypoint?
        get() = waypoints.firstOrNull()
}
