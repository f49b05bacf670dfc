package com.garnofen.drive.mpp.location.geocode.google

import com.badoo.reaktive.single.b
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import app.core.AddressInfo
import app.core.ComponentRegistry
import app.core.Disposable2
import core.GeocodeSingle
import core.GeocodeSingles
import app.core.GestratLimits
import app.core.PlaceGeocoder

/**
 * Place geocoder that resolves the Google strategy on first use and fails
 * with a known condition while its dependency is missing.
 */
class PlaceSuggestionAdapter(
    private val delegate: GoogleAutocompleteGeocoderDelegate
) : PlaceGeocoder {

    override fun geocode(
        address: AddressInfo,
        limits: GestratLimits,
    ): Disposable2 {

        // The cache is read once into a local, so the null check and the call use the same value.
        val cached = delegate.c as ComponentRegistry?
        val single: GeocodeSingle = if (cached != null) {
            cached.placeGeocoder.geocode(address, limits)
        } else {
            val source = delegate.sourceProvider().currentDependency()

            if (source != null) {
                // The strategy is built only when the provider has a dependency. Later calls then
                // skip the provider.
                delegate.resolveStrategy(source)

                (delegate.c as ComponentRegistry)
                    .placeGeocoder
                    .geocode(address, limits)
            } else {
                // Unlike the autocomplete path, this has no fallback. While the dependency is
                // missing, callers get a failing single carrying this known condition.
                b(KnownConditionException(
                    "GoAGD-PlG-NotAvailable"
                ))
            }
        }

        // Every branch, including the failure, is returned through the same wrapper type.
        return GeocodeSingles.wrap(single)
    }
}
