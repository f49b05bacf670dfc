/*
 * A FocusState callback that clears focus through the stored FocusManager on every call, whatever
 * the state holds.
 */
package com.garnofen.drive.android.flow.main.manifest

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import kotlin.jvm.internal.Lambda

internal class TrackingNumberFocusLost(
    internal val focusManager: FocusManager
) : Lambda<Unit>(1), (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        // invoke only forwards, so both entry points act the same.
        onFocusLost(focusState)
    }

    fun onFocusLost(focusState: FocusState) {
        focusManager.clearFocus()
    }
}
