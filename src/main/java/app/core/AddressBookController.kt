/*
 * AddressBookScope implements this over the active manifest's address book scene. There a changed
 * search query and an entered name both only refilter the listed entries, observeContent emits an
 * empty value whenever the scene has no content, and dispose stops the scene.
 */
package app.core

import com.garnofen.drive.mpp.scaffold.rx.CommonObservable

/**
 * What the address book page asks of its presenter (InventoryAddressBookScenePresenter).
 */
interface AddressBookController {
    fun onSearchQueryChanged(query: String)

    fun openAddressBook()

    fun enterAddressName(query: String)

    fun isSelected(entryId: String): Boolean

    fun canSelect(): Boolean

    fun onEntryTapped(entryId: String)

    fun canEdit(): Boolean

    fun canAddEntry(): Boolean

    fun canDelete(): Boolean

    /** Lists the entries that match the query. */
    fun updateAddressBookQuery(query: String)

    fun observeContent(): CommonObservable<OptionalValue<AddressBookState>>

    fun dispose()

    /** Downloads the address book again. */
    fun refreshAddressBook()

    fun removeEntry(entryId: String)
}
