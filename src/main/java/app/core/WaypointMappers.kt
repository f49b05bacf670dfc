/*
 * Passes the place and the default country code unchanged to the PlaceWaypointMapper singleton,
 * which does the conversion.
 */
package app.core

import com.google.android.libraries.places.api.model.Place
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/** A fetched Google place as a stop's waypoint, for Kotlin callers (GoPlainGec): [PlaceWaypointMapper]. */
object WaypointMappers {
    fun toWaypoint(place: Place, defaultCountryCode: String): Waypoint =
        PlaceWaypointMapper.INSTANCE.toWaypoint(place, defaultCountryCode)
}
