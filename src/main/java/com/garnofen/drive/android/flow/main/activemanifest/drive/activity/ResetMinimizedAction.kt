package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.MutableState

/**
 * Click handler of the upcoming activity card scaffold that resets the minimized state (expands
 * the card).
 */
internal class ResetMinimizedAction(
    private val isMinimized: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Each click writes to the shared state, so every reader of isMinimized recomposes when the
     * value changes.
     */
    override fun invoke() {
        resetMinimized()
    }

    /**
     * Unlike ToggleMinimizedAction, this always ends with isMinimized false, whatever the state
     * was before; MinimizeCardAction is the one that sets it to true.
     */
    private fun resetMinimized() {
        isMinimized.value = false
    }
}
