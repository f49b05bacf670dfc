/*
 * Asks the presenter to unlink the held reference location, using its locationReferenceId. When
 * the location or its id is null, the presenter is never called.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.ReferenceLocation

internal class SavedAddressPageControllerConfirmUnlinkReferenceLocationDialog1(
  private val referenceLocation: ReferenceLocation?,
  private val controller: SavedAddressPageController,
) : Function0<Unit> {
  override fun invoke() {
    val referenceLocationId = referenceLocation?.locationReferenceId
    if (referenceLocationId != null) {
      controller.presenter.unlinkReferenceLocation(id = referenceLocationId)
    }
  }
}
