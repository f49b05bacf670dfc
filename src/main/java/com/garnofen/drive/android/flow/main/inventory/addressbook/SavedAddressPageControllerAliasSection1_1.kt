package com.garnofen.drive.android.flow.main.inventory.addressbook

import app.core.FocusManager
import app.core.FocusState

/**
 * Clears focus on any focus change, whatever the new FocusState is.
 */
internal class SavedAddressPageControllerAliasSection1_1(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
