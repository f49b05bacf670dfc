package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.FocusManager
import app.core.FocusState

/**
 * Clears focus on every focus callback.
 */
internal class SavedAddressPageControllerFormElement1_1(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
