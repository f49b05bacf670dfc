package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.FocusManager
import app.core.FocusState

internal class SavedAddressPageControllerContactNameFormElement1_2(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  /**
   * Drops focus whenever the focus state changes.
   */
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
