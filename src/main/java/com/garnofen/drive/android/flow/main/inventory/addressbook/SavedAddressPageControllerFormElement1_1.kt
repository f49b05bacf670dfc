/*
 * Calls clearFocus on the held FocusManager every time it is invoked as a FocusState callback,
 * whatever the state is.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

internal class SavedAddressPageControllerFormElement1_1(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
