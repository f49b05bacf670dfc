/*
 * Returns a Single that emits one GeocodeResult for the place id, or an error.
 */
package app.core

import com.badoo.reaktive.single.Single

/**
 * Geocodes a place by the id a place search gave it (WebberGe does it with Google's geocoding API).
 */
interface LocationNameGeocoder {
    fun geocodeByPlaceId(placeId: String): Single<GeocodeResult>
}
