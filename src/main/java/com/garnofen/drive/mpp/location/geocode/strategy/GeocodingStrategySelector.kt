/*
 * Chooses between two fixed strategies by reading the service level on every call. The adapters
 * forward to whichever strategy is current, so a level change applies from the next call.
 */
package com.garnofen.drive.mpp.location.geocode.strategy

import com.garnofen.drive.mpp.entity.profile.subscription.ProductServiceLevel
import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import app.core.PlaceGeocoder

/**
 * Picks the geocoding strategy that matches the user's service level.
 */
class GeocodingStrategySelector(
    private val contextProvider: () -> Any?,
    private val serviceLevelProvider: () -> ProductServiceLevel,
    private val standardStrategy: ComponentRegistry,
    private val freeStrategy: ComponentRegistry
) {

    val autocompleteSuggestionFinder: AutocompleteSuggestionFinder by lazy {
        AutocompleteFinderAdapter(this)
    }

    val placeSuggestionGeocoder: PlaceGeocoder by lazy {
        PlaceSuggestionAdapter(this)
    }

    /**
     * Creating this forces both lazy adapters at construction time.
     */
    val combinedStrategy: ComponentRegistry = ComponentRegistry(
        autocompleteSuggestionFinder,
        placeSuggestionGeocoder,
    )

    fun selectStrategy(): ComponentRegistry {

        val plan = serviceLevelProvider()
        // The when has no else, so it must cover every level; adding a new ProductServiceLevel
        // value stops this from compiling until it is handled.
        return when (plan) {
            ProductServiceLevel.FREE -> freeStrategy
            ProductServiceLevel.STANDARD -> standardStrategy
        }
    }
}
