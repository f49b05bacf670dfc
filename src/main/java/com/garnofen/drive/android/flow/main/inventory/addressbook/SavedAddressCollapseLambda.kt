package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.AddressBookEntry2

internal class SavedAddressCollapseLambda(
    private val scene: AddressBookPageScene,
    private val addressBookEntry: AddressBookEntry2,
) : Function0<Unit> {
    /**
     * Collapses only this entry, chosen by its id.
     */
    override fun invoke() {
        scene.collapseEntry(addressBookEntry.id)
    }
}
