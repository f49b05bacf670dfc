/*
 * Forwards each new text value unchanged to presenter.updateCity on the controller.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

internal class SavedAddressPageControllerFullAddressSection1_1_4(
  private val controller: SavedAddressPageController,
) : Function1<String, Unit> {
  override fun invoke(it: String) {
    controller.presenter.updateCity(it)
  }
}
