package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import app.core.MutableState

/**
 * Action that resets the minimized state (expands the card).
 */
internal class ResetMinimizedAction(
    private val isMinimized: MutableState<Boolean>,
) : Function0<Unit> {
    /**
     * Unlike ToggleMinimizedAction, this always ends with isMinimized false, whatever the state
     * was before.
     */
    override fun invoke() {
        isMinimized.value = false
    }
}
