package com.garnofen.drive.mpp.location.geocode.strategy

import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import app.core.LookupParams
import app.core.LookupTask

/**
 * Autocomplete finder that forwards to the strategy picked for the current
 * service level.
 */
class AutocompleteFinderAdapter(
    private val selector: GeocodingStrategySelector
) : AutocompleteSuggestionFinder {

    override fun findSuggestions(params: LookupParams): LookupTask {
        // The strategy is chosen per request rather than held, so it tracks the current service
        // level.
        return selector.selectStrategy().autocompleteFinder.findSuggestions(params)
    }
}
