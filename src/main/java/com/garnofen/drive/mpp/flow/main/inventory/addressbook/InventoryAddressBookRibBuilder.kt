package com.garnofen.drive.mpp.flow.main.inventory.addressbook

import app.core.AddressBookLookup
import app.core.AddressBookProvider
import app.core.InventoryAddressBookComponent
import app.core.PlaceGeocoder as LocationProvider
import app.core.NavigationHost
import app.core.SavedAddressPlaceLookup
import app.core.SavedAddressFormPresenter
import app.core.SchedulerProvider as ThreadingModule
import app.core.alwaysTrue
import com.badoo.reaktive.observable.subscribeOn
import com.garnofen.drive.mpp.flow.AppSessionModule
import com.garnofen.drive.mpp.flow.main.addressfinder.PlaceLookupQueryHandler
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent.AddressBookSceneChanged
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent.AddressNameEntered
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent.SearchQueryChanged
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookEvent.WaypointSelected
import com.garnofen.drive.mpp.location.addressbook.presenter.AddressBookScene
import com.garnofen.drive.mpp.location.addressbook.presenter.InventoryAddressBookScenePresenter
import com.garnofen.drive.mpp.location.addressbook.presenter.SavedAddressLookupScenePresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.log.Axe

/**
 * Wires the address book scenes together; every presenter shares one navigation host, so scene
 * changes requested by one presenter are handled here for all of them.
 */
internal class InventoryAddressBookRibBuilder(
    private val sessionModule: AppSessionModule,
    private val addressBookProvider: AddressBookProvider,
    private val threadingModule: ThreadingModule,
    private val navigationHost: NavigationHost,
    private val placeLookupHandler: PlaceLookupQueryHandler,
    private val locationProvider: LocationProvider,
    private val onCloseRequest: () -> com.garnofen.drive.mpp.location.DistanceUnit,
) {

    fun createRib(): InventoryAddressBookComponent {

        val addressFormPresenter = SavedAddressFormPresenter(
            onCreateRequest = {
                navigationHost.navigate(
                    AddressBookSceneChanged(
                        AddressBookScene.EditSavedAddress
                    )
                )
            },
            clock = addressBookProvider.clock,
            defaults = sessionModule.preferences,
            onDeleteRequest = addressBookProvider.addressBookManager::removeEntry,
        )

        val addressBookPresenter = InventoryAddressBookScenePresenter(
            scope = sessionModule.repository,
            navigator = navigationHost,
            addressBookLookup = addressBookProvider.lookupSource,
            createSource = { addressBookProvider.contentSource.requestDownload() },
            addressBookManager = addressBookProvider.addressBookManager,
        )

        val addressBookLookup = SavedAddressPlaceLookup(
            addressBookProvider.addressBookManager
        )

        val addressLookupPresenter = SavedAddressLookupScenePresenter(
            router = navigationHost,
            placeLookupQueryHandler = placeLookupHandler,
            placeLookupQueryProvider = addressBookLookup,
            queryGeocoder = onCloseRequest,
            geocoder = locationProvider,
            onWaypointSelected = { waypoint ->
                navigationHost.navigate(
                    WaypointSelected(waypoint)
                )
            }
        )

        // Scene requests are routed back into the presenters; errors are swallowed so one bad
        // request does not end the subscription for the rest of the component's life.
        val sceneChangeOperation = navigationHost.sceneRequests.subscribeIgnoringErrors(
            name = "IABRB-OABSR"
        ) { sceneRequest ->
            handleSceneRequest(addressFormPresenter, addressLookupPresenter, sceneRequest)
        }

        return InventoryAddressBookComponent(
            addressBookProvider.addressBookManager,
            addressFormPresenter,
            addressBookPresenter,
            addressLookupPresenter,
        ).apply {
            // Both subscriptions are handed to the component so they are disposed with it rather
            // than outliving the scenes.
            addDisposable(sceneChangeOperation)
            addDisposable(
                addressBookProvider.addressBookManager.observeContent()
                    .subscribeOn(sessionModule.sessionStore.io())
                    .subscribeIgnoringErrors(
                        name = "IABRB-ABM-ABC"
                    ) { addressBookPresenter.setContent(it) },
            )
        }
    }

    /**
     * Returns a value only so the trailing alwaysTrue() forces the when to be an expression,
     * making it exhaustive over AddressBookEvent.
     */
    private fun handleSceneRequest(
        presenter: SavedAddressFormPresenter,
        addressLookupPresenter: SavedAddressLookupScenePresenter,
        request: AddressBookEvent,
    ) = when (request) {
        is AddressNameEntered -> run {
            val entryIdentifier = request.name
            // The entered name is used as the lookup key; an unknown name leaves the current
            // editor unchanged and is only logged.
            val addressBookEntry = addressBookProvider.addressBookManager[entryIdentifier]
            if (addressBookEntry != null) {
                presenter.setEditor(
                    addressBookProvider.addressBookManager.createEditor(addressBookEntry)
                )
            } else {
                Axe.log("IABRB-CABCRL-notFound", "id=$entryIdentifier")
            }
        }
        is WaypointSelected -> run {
            // A selected waypoint always replaces the editor, even if an editor for a saved entry
            // is already open.
            presenter.setEditor(
                addressBookProvider.addressBookManager.createEditorFromWaypoint(request.waypoint)
            )
        }
        is SearchQueryChanged -> run {
            val queryText = request.query
            // A null query is ignored, so the lookup keeps its previous query instead of being
            // cleared.
            if (queryText != null) {
                addressLookupPresenter.updateQuery(queryText)
            }
        }
        is AddressBookSceneChanged -> {

        }
        else -> {}
    }.alwaysTrue() // exhaustive when
}
