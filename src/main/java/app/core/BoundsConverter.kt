/*
 * Builds the Maps bounds from the box's two corners, copying latitude and longitude as given.
 */
package app.core

import com.garnofen.drive.mpp.location.model.BoundingBox
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Turns the app's bounding box into the Maps/Places LatLngBounds; no box, or one that Maps can't
 * take (its south above its north), gives null.
 */
object BoundsConverter {
    @JvmStatic
    fun toLatLngBounds(box: BoundingBox?): LatLngBounds? {
        if (box == null) return null
        return try {
            LatLngBounds(
                LatLng(box.southWest.latitude, box.southWest.longitude),
                LatLng(box.northEast.latitude, box.northEast.longitude)
            )
        } catch (e: IllegalArgumentException) {
            // LatLngBounds rejects a south-west latitude above the north-east one, and that
            // rejection becomes null. A west longitude greater than the east one is accepted.
            null
        }
    }
}
