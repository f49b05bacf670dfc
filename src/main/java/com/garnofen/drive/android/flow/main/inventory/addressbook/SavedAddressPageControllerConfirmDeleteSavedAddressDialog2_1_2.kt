/*
 * Dismisses the delete confirmation by setting confirmDeleteDialogState to false, leaving the
 * selected address as it was.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressPageControllerConfirmDeleteSavedAddressDialog2_1_2(
  private val controller: SavedAddressPageController,
) : Function0<Unit> {
  override fun invoke() {
    controller.confirmDeleteDialogState.value = false
  }
}
