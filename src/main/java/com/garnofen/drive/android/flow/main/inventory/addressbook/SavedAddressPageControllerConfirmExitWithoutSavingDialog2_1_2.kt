/*
 * Hides the exit-without-saving dialog by setting exitDialogState to false, without calling
 * navigateBack on the controller.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressPageControllerConfirmExitWithoutSavingDialog2_1_2(
  private val controller: SavedAddressPageController,
) : Function0<Unit> {
  override fun invoke() {
    controller.exitDialogState.value = false
  }
}
