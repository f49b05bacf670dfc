package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

/**
 * Handler for search query changes.
 * Filters stops based on the query and updates the search results.
 */
internal class SearchQueryChangeHandler(
    private val composer: ActiveManifestStopListComposer
) : (String) -> Unit {

    /**
     * Stores the raw text, then replaces the filtered list with the presenter's result for that
     * exact query.
     */
    override fun invoke(query: String) {
        composer.searchQuery.value = query
        composer.filteredStops.value = composer.presenter.getFilteredStops(query)
    }
}
