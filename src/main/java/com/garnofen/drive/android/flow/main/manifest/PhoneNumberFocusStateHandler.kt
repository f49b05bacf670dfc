/*
 * Clears focus when the keyboard action fires, so the phone number field loses focus and nothing
 * else happens.
 */
package com.garnofen.drive.android.flow.main.manifest

import androidx.compose.ui.focus.FocusManager
import androidx.compose.foundation.text.KeyboardActionScope

private class PhoneNumberFocusStateHandler(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
