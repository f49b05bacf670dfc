package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.MutableState

/**
 * Click handler of the upcoming activity card scaffold that sets isMinimized to true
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
     * Writing true again when it is already true leaves the card minimized.
     */
    private fun resetMinimized() {
        isMinimized.value = true
    }
}
