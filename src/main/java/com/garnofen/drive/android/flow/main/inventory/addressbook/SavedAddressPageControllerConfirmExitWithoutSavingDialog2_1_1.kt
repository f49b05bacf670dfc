/*
 * Hides the exit-without-saving dialog and then calls navigateBack, so the flag is already false
 * when navigation starts.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressPageControllerConfirmExitWithoutSavingDialog2_1_1(
  private val controller: SavedAddressPageController,
) : Function0<Unit> {
  override fun invoke() {
    controller.exitDialogState.value = false
    controller.navigateBack()
  }
}
