package com.garnofen.drive.mpp.location.geocode.strategy

import app.core.AddressInfo
import app.core.Disposable2
import app.core.GestratLimits
import app.core.PlaceGeocoder

/**
 * Place geocoder that forwards to the strategy picked for the current
 * service level.
 */
class PlaceSuggestionAdapter(
    private val selector: GeocodingStrategySelector
) : PlaceGeocoder {

    override fun geocode(
        address: AddressInfo,
        limits: GestratLimits,
    ): Disposable2 {

        // The strategy is selected anew on each geocode call.
        return selector.selectStrategy().placeGeocoder.geocode(address, limits)
    }
}
