/*
 * Declares a place-id lookup that returns a common single, plus an extension that turns a Reaktive
 * single into that common form.
 */
package app.core

import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle

/** Looks a place up by its provider's place id (GoPlainGec: Google Places' fetchPlace). */
interface Geocoder {
    fun geocodeByPlaceId(placeId: String): CommonSingle<GeocodeResult>
}

/** A lookup's single as the geocoders hand it out. */
fun <T> Single<T>.subscribeToDisposable(): CommonSingle<T> = asCommonSingle()
