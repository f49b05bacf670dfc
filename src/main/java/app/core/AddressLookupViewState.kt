package app.core

/**
 * The place search page's state: the query, the listed suggestions and whether the lookup is
 * loading, failed or has results. [id] is fresh for each new search.
 */
data class AddressLookupViewState(
    val id: String,
    val items: List<AddressItem>,
    val isLoading: Boolean,
    val hasError: Boolean,
    val hasResults: Boolean,
    val query: String,
)
