/*
 * findSuggestions only delegates, so an implementer writes createTask alone and both names give
 * the same task.
 */
package app.core

import com.garnofen.drive.mpp.location.geocode.AutocompleteSuggestionFinder

/**
 * Makes the lookup task of one autocomplete query (GooglePlaceFinder); a place finder is the
 * suggestion finder of an address search.
 */
interface PlaceFinder : AutocompleteSuggestionFinder {
    fun createTask(params: LookupParams): LookupTask

    override fun findSuggestions(params: LookupParams): LookupTask = createTask(params)
}
