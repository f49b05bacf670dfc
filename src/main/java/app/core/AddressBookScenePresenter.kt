package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager

/**
 * The active manifest's address book scene presenter under the names its builder gives the
 * arguments: the scene request sink, the address book, and the manifest editor that marks the
 * entries already on the route.
 */
fun AddressBookScenePresenter(
    activeSceneAwareScenePresenter: (ActiveManifestSceneRequest) -> Unit,
    addressBookPresenter: AddressBookManager,
    listEntryAction: SavedAddressManifestActions,
): AddressBookPresenter = AddressBookPresenter(activeSceneAwareScenePresenter, addressBookPresenter, listEntryAction)
