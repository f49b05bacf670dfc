package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.FocusManager
import app.core.FocusState

internal class SavedAddressPageControllerPhoneNumberFormElement1_1(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  /**
   * Clears focus on any focus change, including gaining focus.
   */
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
