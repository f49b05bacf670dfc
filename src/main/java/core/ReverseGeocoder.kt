/*
 * One lookup of places near a location, with maxResults as the limit asked for, delivered once as
 * a Reaktive Single.
 */
package core

import app.core.LatLng2
import com.badoo.reaktive.single.Single

/**
 * Finds the places at a location (NatandGeco does it with Android's Geocoder).
 */
interface ReverseGeocoder {
    fun reverseGeocode(location: LatLng2, maxResults: Int): Single<ReverseGeocodeResult>
}
