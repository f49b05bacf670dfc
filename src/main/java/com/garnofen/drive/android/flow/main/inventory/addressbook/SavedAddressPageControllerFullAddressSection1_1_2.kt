/*
 * Forwards each new text value unchanged to presenter.updateAddressLine1 on the controller.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressPageControllerFullAddressSection1_1_2(
  private val controller: SavedAddressPageController,
) : Function1<String, Unit> {
  override fun invoke(it: String) {
    controller.presenter.updateAddressLine1(it)
  }
}
