/*
 * Copies a LatLng2's latitude and longitude into the Play services map LatLng type.
 */
package app.core

import com.google.android.gms.maps.model.LatLng

/** A location as the Google Places SDK takes it (an autocomplete request's origin). */
object GeoLocationMapper {
    fun toLatLng(location: LatLng2): LatLng = LatLng(location.latitude, location.longitude)
}
