/*
 * Handles confirming a deletion by first hiding the dialog and then deleting the currently
 * selected address through the presenter.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressPageControllerConfirmDeleteSavedAddressDialog2_1_1(
  private val controller: SavedAddressPageController,
) : Function0<Unit> {
  override fun invoke() {
    controller.confirmDeleteDialogState.value = false

    val selectedAddress = controller.selectedAddressState.value.getOrNull()
    // No delete call is made when getOrNull yields null or the selected address has a null id.
    if (selectedAddress != null) {
      selectedAddress.id?.let {
        controller.presenter.deleteAddress(
          id = it,
        )
      }
    }
  }
}
