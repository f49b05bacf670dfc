package app.core

/**
 * The saved-address place search page's state (SavedAddressLookupScenePresenter): the place lookup
 * it shows, and whether the chosen suggestion is being geocoded or failed to geocode.
 */
data class AddressLookupState(
    val viewState: AddressLookupViewState,
    val isGeocoding: Boolean,
    val hasError: Boolean,
)
