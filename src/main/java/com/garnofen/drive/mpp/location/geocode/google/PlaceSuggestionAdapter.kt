/*
 * Geocodes a place suggestion through the delegate's cached strategy. If nothing is cached yet, it
 * tries to build the strategy from the current dependency. The result is always returned as a
 * single, and errors are not thrown directly.
 */
package com.garnofen.drive.mpp.location.geocode.google

import com.badoo.reaktive.single.singleOfError
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.geocode.strategy.ComponentRegistry
import com.garnofen.drive.mpp.scaffold.error.KnownConditionException
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import com.garnofen.drive.mpp.scaffold.rx.asCommonSingle
import app.core.AddressInfo
import app.core.GestratLimits
import app.core.PlaceGeocoder

/**
 * Place geocoder that resolves the Google strategy on first use and fails
 * with a known condition while its dependency is missing.
 */
class PlaceSuggestionAdapter(
    private val delegate: GoogleAutocompleteGeocoderDelegate
) : PlaceGeocoder {

    override fun geocodePlaceSuggestion(
        placeSuggestion: AddressInfo,
        geocodingStrategy: GestratLimits?,
    ): CommonSingle<Waypoint> {

        // This is the fast path: a strategy is already cached, so the dependency provider is not
        // consulted.
        val cached = delegate.c as ComponentRegistry?
        val single: CommonSingle<Waypoint> = if (cached != null) {
            cached.placeGeocoder.geocodePlaceSuggestion(placeSuggestion, geocodingStrategy)
        } else {
            val source = delegate.sourceProvider().currentDependency()

            if (source != null) {
                // After this call c is non-null, because resolveStrategy only finishes once it has
                // stored a strategy (its own or another thread's), so the cast below holds.
                delegate.resolveStrategy(source)

                (delegate.c as ComponentRegistry)
                    .placeGeocoder
                    .geocodePlaceSuggestion(placeSuggestion, geocodingStrategy)
            } else {
                // With no dependency, the error goes into the returned single rather than being
                // thrown. This differs from the autocomplete path, which falls back to a plain
                // lookup.
                singleOfError<Waypoint>(KnownConditionException(
                    "GoAGD-PlG-NotAvailable"
                )).asCommonSingle()
            }
        }

        return single
    }
}
