/*
 * Writes the held reference location, which may be null, into controller.referenceLocationState on
 * each call, replacing whatever value was there before.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.ReferenceLocation

internal class SavedAddressPageControllerReferenceLocationFormElement1_1_4(
  private val controller: SavedAddressPageController,
  private val referenceLocation: ReferenceLocation?,
) : Function0<Unit> {
  override fun invoke() {
    controller.referenceLocationState.value = referenceLocation
  }
}
