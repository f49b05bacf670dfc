/*
 * Each build makes a fresh controller around a new query handler, so separately built RIBs share
 * nothing. Other RIBs then reach that controller through dependencies(), both as the starter of
 * address lookups and as the owner of the suggestion lookup.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.addressfinder.AddressFinderController
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler

/**
 * Builds the main session's address finder (MainSessionSubRibFactory): place suggestions from the
 * user's geocoding strategy, a picked suggestion geocoded (or taken from the address book when it
 * is a saved address), and the device's location for the map.
 */
class AddressFinderRibBuilder(
    private val clock: () -> Timestamp,
    private val geocoding: AppComponent.Geocoding,
    private val lookupSource: LookupSource,
    private val addressBook: StopSource,
) {
    /**
     * The same clock stamps both the query handler and the controller.
     */
    fun build(): AddressFinderRib = AddressFinderComponent(
        AddressFinderController(
            PlaceLookupQueryHandler(clock, geocoding.autocompleteFinder()),
            geocoding.geocoder(),
            clock,
            addressBook,
        ),
        lookupSource,
    )
}

/** What the session's other RIBs share of its address finder. */
fun AddressFinderRib.dependencies(): AddressFinderDependencies = AddressFinderDependencies(controller)

/**
 * Exposes only two views of the controller, never the controller itself.
 */
class AddressFinderDependencies(private val controller: AddressFinderController) {
    /** Starts the address finder processes that the other RIBs' address searches wait on. */
    fun addressLookup(): ActivityNotifier = controller

    /** The place suggestion lookup of the address finder. */
    fun placeLookup(): PlaceLookupQueryHandler = controller.placeLookupHandler
}
