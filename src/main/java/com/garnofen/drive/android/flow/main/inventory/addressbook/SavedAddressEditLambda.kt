package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.AddressBookEntry2

internal class SavedAddressEditLambda(
    private val scene: AddressBookPageScene,
    private val addressBookEntry: AddressBookEntry2,
) : Function0<Unit> {
    /**
     * Asks the controller to edit this entry, chosen by its id.
     */
    override fun invoke() {
        scene.controller.editAddress(addressBookEntry.id)
    }
}
