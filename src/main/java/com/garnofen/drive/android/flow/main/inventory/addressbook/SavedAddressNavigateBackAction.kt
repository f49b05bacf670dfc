/*
 * Exposes the controller's back navigation as a no-argument callback that calls navigateBack once
 * per invocation.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressNavigateBackAction(
    private val controller: SavedAddressPageController
) : () -> Unit {
    override fun invoke() {
        controller.navigateBack()
    }
}
