/*
 * Keeps the scene's selection in step with a row checkbox, keyed by id, so checking the same row
 * again replaces its entry. The action row is hidden once the selection becomes empty but is never
 * shown here.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.AddressSummary as AddressBookEntry

internal class SavedAddressSelectionLambda(
    private val scene: AddressBookPageScene,
    private val addressBookEntry: AddressBookEntry,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        if (checked) {
            scene.selectedEntries.put(addressBookEntry.id, addressBookEntry)
        } else {
            scene.selectedEntries.remove(addressBookEntry.id)
        }
        if (!scene.selectedEntries.isEmpty()) {
            return
        }
        scene.isActionRowVisible.value = false
    }
}
