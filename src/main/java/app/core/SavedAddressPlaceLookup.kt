/*
 * Checks the address book at each call, so a place becomes unavailable as soon as an entry exists
 * for it.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager

/**
 * The inventory's place lookup against the address book: a place is available while no saved
 * address stands at it; any place may be picked, as a saved one opens its entry for editing.
 */
class SavedAddressPlaceLookup(private val addressBookManager: AddressBookManager) : PlaceLookupQueryProvider {
    override fun isAvailable(id: LocationReferenceId): Boolean = addressBookManager.findEntry(id) == null

    /**
     * Always true, whatever the id.
     */
    override fun isSelectable(id: LocationReferenceId): Boolean = true
}
