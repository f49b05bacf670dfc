/*
 * Flips the shared isExplanationExpanded state on each call, so true becomes false and false
 * becomes true.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.runtime.MutableState

internal class SavedAddressPageControllerReferenceLocationFormElement1_1_2_1(
  private val isExplanationExpanded: MutableState<Boolean>,
) : Function0<Unit> {
  override fun invoke() {
    isExplanationExpanded.value = !isExplanationExpanded.value
  }
}
