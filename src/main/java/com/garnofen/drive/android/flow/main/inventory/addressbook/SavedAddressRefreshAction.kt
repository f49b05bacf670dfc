/*
 * Exposes the controller's refresh as a no-argument callback that calls refresh once per
 * invocation.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressRefreshAction(
    private val controller: SavedAddressPageController
) : () -> Unit {
    override fun invoke() {
        controller.refresh()
    }
}
