/*
 * Key handler for tracking number input; it returns false, so events pass through.
 */
package com.garnofen.drive.android.flow.main.manifest

import androidx.compose.ui.input.key.KeyEvent

private object TrackingNumberKeyEventHandler : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean = false
}
