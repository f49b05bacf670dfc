/*
 * Key event handler that returns false for every key event, so it never consumes any of them.
 */
package com.garnofen.drive.android.flow.main.inventory.addressbook

import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

internal class SavedAddressPageControllerNotesFormElement1_1 :
  Function1<ComposeKeyEvent, Boolean> {
  override fun invoke(event: ComposeKeyEvent): Boolean = false
}
