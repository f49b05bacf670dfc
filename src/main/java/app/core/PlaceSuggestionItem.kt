package app.core

/**
 * A place suggestion as the suggestion list shows it: the place, and whether it is already a stop
 * of the manifest or a saved address.
 */
data class PlaceSuggestionItem(
    val address: AddressInfo,
    val isIncludedInManifest: Boolean,
    val isFavorite: Boolean,
)
