/*
 * Wraps a geocoder's waypoints; the first one is taken as the answer and the list size as the
 * match count.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.model.BoundingBox

/**
 * The waypoints a geocoder found for one query, best match first.
 */
data class GeocodeResult(val waypoints: List<Waypoint>) {

    val waypoint: Waypoint? get() = waypoints.firstOrNull()

    val matchCount: Int get() = waypoints.size

    /**
     * Keeps the waypoints whose location lies inside the box, edges included.
     */
    fun filterWithin(box: BoundingBox): GeocodeResult = GeocodeResult(waypoints.filter {
        // For example, a box from south 50 to north 52 keeps a waypoint at latitude 52 but drops
        // one at 52.1.
        it.location.latitude in box.south..box.north && it.location.longitude in box.west..box.east
    })
}
