/*
 * A focus-state listener that clears focus through the given FocusManager on every call, whatever
 * state it is passed.
 */
package com.garnofen.drive.android.flow.main.activemanifest.importmanifest

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState

internal class ClearFocusOnDone(
    private val focusManager: FocusManager
) : Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        focusManager.clearFocus()
    }
}
