package com.garnofen.drive.android.flow.main.manifest

import app.core.FocusManager
import core.KeyboardActionReceiver

private class PhoneNumberFocusStateHandler(
    private val focusManager: FocusManager
) : (KeyboardActionReceiver) -> Unit {
    /**
     * Clears focus on the keyboard action, the same behaviour as the contact name field.
     */
    override fun invoke(scope: KeyboardActionReceiver) {
        focusManager.clearFocus()
    }
}
