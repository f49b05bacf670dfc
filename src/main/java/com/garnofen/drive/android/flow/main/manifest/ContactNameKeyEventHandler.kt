/*
 * Key handler that always returns false, so no key event is consumed.
 */
package com.garnofen.drive.android.flow.main.manifest

import androidx.compose.ui.input.key.KeyEvent

private object ContactNameKeyEventHandler : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean = false
}
