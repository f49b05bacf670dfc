/*
 * Deletes every address in the collection through the controller, one call per id. It then hides
 * the action row and clears the selection, and it does both even when the collection is empty.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

internal class ConfirmDeleteAddressesLambda(
    private val addressesToDelete: Collection<AddressBookEntry>,
    private val scene: AddressBookPageScene,
) : Function0<Unit> {
    override fun invoke() {
        val it = addressesToDelete.iterator()
        while (it.hasNext()) {
            scene.controller.deleteAddress(it.next().id)
        }
        val isActionRowVisible = scene.isActionRowVisible
        isActionRowVisible.value = false
        scene.selectedEntries.clear()
    }
}
