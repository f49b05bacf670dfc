/*
 * Holds what one address-refinement row shows: its number, the original address, place suggestions
 * and lookup-progress flags.
 */
package app.core

data class RefineRowViewState(
    val rowNumber: Int,
    val originalAddress: CharSequence,
    val isAutofillAvailable: Boolean,
    val placeSuggestions: List<AddressItem>,
    val isPlaceLookupInProgress: Boolean,
    val isNoPlaceLookup: Boolean,
    val isPlaceLookupFinished: Boolean
)
