/*
 * A callback that collapses one saved address's row, identified by its id, through the scene.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

internal class SavedAddressCollapseLambda(
    private val scene: AddressBookPageScene,
    private val addressBookEntry: AddressBookEntry,
) : Function0<Unit> {
    override fun invoke() {
        scene.collapseEntry(addressBookEntry.id)
    }
}
