/*
 * Sets the shared isExplanationExpanded state to false on every call, so repeated calls leave it
 * false.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.runtime.MutableState

internal class SavedAddressPageControllerReferenceLocationFormElement1_1_3_1_1_1(
  private val isExplanationExpanded: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    isExplanationExpanded.value = false
  }
}
