/*
 * Used as a FocusState callback, it calls clearFocus on the held FocusManager on every invocation,
 * whatever state it receives.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

internal class SavedAddressPageControllerAliasSection1_1(
  private val focusManager: FocusManager,
) : Function1<FocusState, Unit> {
  override fun invoke(it: FocusState) {
    focusManager.clearFocus()
  }
}
