/*
 * Long-click handler that first requests LongPress haptic feedback and then calls onLongClick, so
 * the feedback is requested before any work the callback does.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

internal class OutlinedLongPressHapticClick(
    private val haptics: HapticFeedback,
    private val onLongClick: () -> Unit,
) : Function0<Unit> {
    private fun performLongClick() {
        haptics.performHapticFeedback(
            HapticFeedbackType.LongPress
        )
        onLongClick()
    }

    override fun invoke() {
        performLongClick()
    }
}
