/*
 * Forwards each place geocoding request to the strategy that the selector picks at call time.
 */
package com.garnofen.drive.mpp.location.geocode.strategy

import app.core.AddressInfo
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.scaffold.rx.CommonSingle
import app.core.GestratLimits
import app.core.PlaceGeocoder

/**
 * Place geocoder that forwards to the strategy picked for the current
 * service level.
 */
class PlaceSuggestionAdapter(
    private val selector: GeocodingStrategySelector
) : PlaceGeocoder {

    override fun geocodePlaceSuggestion(
        placeSuggestion: AddressInfo,
        geocodingStrategy: GestratLimits?,
    ): CommonSingle<Waypoint> {

        // The strategy is picked again on every request, so nothing here is cached.
        return selector.selectStrategy().placeGeocoder.geocodePlaceSuggestion(placeSuggestion, geocodingStrategy)
    }
}
