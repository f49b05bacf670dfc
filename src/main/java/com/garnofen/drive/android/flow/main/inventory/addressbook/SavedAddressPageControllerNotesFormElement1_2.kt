/*
 * FocusState callback that calls clearFocus on the held FocusManager on every call, no matter
 * which state it is passed.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

internal class SavedAddressPageControllerNotesFormElement1_2(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
