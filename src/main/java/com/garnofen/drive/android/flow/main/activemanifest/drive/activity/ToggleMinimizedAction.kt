package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.MutableState

/**
 * Action that toggles the minimized state of the card.
 */
internal class ToggleMinimizedAction(
    private val isMinimized: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * Each call flips the value, so two calls in a row restore the original state.
     */
    override fun invoke() {
        isMinimized.value = !isMinimized.value
    }
}
