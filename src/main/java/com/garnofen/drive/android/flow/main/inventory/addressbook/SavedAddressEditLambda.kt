/*
 * A callback that asks the controller to edit one saved address, passing only the id captured at
 * construction.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

internal class SavedAddressEditLambda(
    private val scene: AddressBookPageScene,
    private val addressBookEntry: AddressBookEntry,
) : Function0<Unit> {
    override fun invoke() {
        scene.controller.editAddress(addressBookEntry.id)
    }
}
