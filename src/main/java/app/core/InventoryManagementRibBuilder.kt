/*
 * Gathers the session's dependencies and passes them to InventoryAddressBookRibBuilder, together
 * with the session's dispatchers and a navigation host that wraps the scene router, then wraps the
 * component it creates in a RIB.
 */
package app.core

import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.flow.main.inventory.addressbook.InventoryAddressBookRibBuilder
import com.garnofen.drive.mpp.location.DistanceUnit
import core.AddressBookSceneRouter

/**
 * Builds the main session's inventory (MainSessionSubRibFactory): the address book scenes on the
 * session's address book, routed through the platform's inventory scene router.
 */
class InventoryManagementRibBuilder(
    private val sessionModule: AppSessionModule,
    private val addressBook: AddressBookProvider,
    private val sceneRouter: AddressBookSceneRouter,
    private val placeLookupHandler: PlaceLookupQueryHandler,
    private val geocoder: PlaceGeocoder,
    private val distanceUnitProvider: () -> DistanceUnit,
) {
    /**
     * Each call builds a fresh component with its own NavigationHost over the same scene router,
     * and cancelling the returned RIB cancels only that component.
     */
    fun build(): InventoryManagementRib = InventoryManagementRib(
        InventoryAddressBookRibBuilder(
            sessionModule,
            addressBook,
            sessionModule.dispatchers(),
            NavigationHost(sceneRouter),
            placeLookupHandler,
            geocoder,
            distanceUnitProvider,
        ).createRib()
    )
}
