/*
 * Calls clearFocus on the held FocusManager each time it is invoked with a FocusState, ignoring
 * that state's value.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

internal class SavedAddressPageControllerPhoneNumberFormElement1_1(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
