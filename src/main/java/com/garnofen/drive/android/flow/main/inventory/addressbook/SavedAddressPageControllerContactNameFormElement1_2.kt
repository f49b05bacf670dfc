/*
 * FocusState callback that ignores the state passed in and calls clearFocus on the held
 * FocusManager each time it runs.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

internal class SavedAddressPageControllerContactNameFormElement1_2(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
