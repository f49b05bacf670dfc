/*
 * Key event handler that returns false for every key event it receives, so none of them is
 * consumed.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

internal class SavedAddressPageControllerContactNameFormElement1_1 :
  Function1<ComposeKeyEvent, Boolean> {
  override fun invoke(event: ComposeKeyEvent): Boolean = false
}
