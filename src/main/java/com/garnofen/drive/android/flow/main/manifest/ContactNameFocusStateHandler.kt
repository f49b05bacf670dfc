package com.garnofen.drive.android.flow.main.manifest

import app.core.FocusManager
import core.KeyboardActionReceiver

private class ContactNameFocusStateHandler(
    private val focusManager: FocusManager
) : (KeyboardActionReceiver) -> Unit {
    /**
     * Clears focus on the keyboard action, which should dismiss the keyboard.
     */
    override fun invoke(scope: KeyboardActionReceiver) {
        focusManager.clearFocus()
    }
}
