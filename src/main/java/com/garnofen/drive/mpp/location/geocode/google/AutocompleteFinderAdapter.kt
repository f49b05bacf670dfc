package com.garnofen.drive.mpp.location.geocode.google

import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder
import com.garnofen.drive.mpp.location.geocode.strategy.ComponentRegistry
import app.core.LookupParams
import app.core.LookupTask

/**
 * Autocomplete finder that resolves the Google strategy on first use and
 * falls back to a plain lookup while its dependency is missing.
 */
class AutocompleteFinderAdapter(

    private val delegate: GoogleAutocompleteGeocoderDelegate

) : AutocompleteSuggestionFinder {

    override fun findSuggestions(params: LookupParams): LookupTask {

        // use the cached strategy when there is one, otherwise try to build it
        val cache = delegate.c as ComponentRegistry?
            ?: run {
                val source = delegate.sourceProvider().currentDependency()
                if (source != null) {
                    delegate.resolveStrategy(source)
                    // resolveStrategy never leaves the cache null, so this cast cannot fail once
                    // it returns.
                    delegate.c as ComponentRegistry
                } else {
                    null
                }
            }

        // The fallback task is used both when no dependency exists yet and when the cached
        // strategy has no autocomplete finder.
        return cache?.autocompleteFinder?.findSuggestions(params)
            ?: delegate.createFallbackCall(params)
    }
}
