package com.garnofen.drive.android.ui.compose.detect

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * A drag can fire a callback mid-gesture on one large per-event delta and again at drag end on the
 * accumulated total, so one swipe may invoke a callback twice.
 */
class ComposeVerticalSwipeDetector(
    // callbacks
    private val onSwipeDown: (() -> Unit)? = null,
    private val onSwipeUp: (() -> Unit)? = null,
    // thresholds
    private val totalDragThreshold: Float = 120f,
    private val dragDeltaThreshold: Float = 88f,
) {

    // A local state to track the drag offset
    val dragOffset = mutableStateOf(0f)

    /**
     * Each call installs a gesture handler on the returned modifier, so the detector should be
     * applied once per element.
     */
    fun applyVerticalSwipeDetector(modifier: Modifier): Modifier {
        return modifier
            .pointerInput(Unit) {
                // Keyed on Unit, the handler is not restarted when inputs change; the running
                // total lives only for one gesture and resets on start and cancel.
                var totalDragAmount = 0f; detectVerticalDragGestures(onDragStart = { offset ->
                    // Reset the total drag amount when a drag starts
                    totalDragAmount = 0f
                    dragOffset.value = 0f
                }, onDragEnd = {
                    // If the total drag amount is greater than the threshold, consider it a swipe down
                    if (totalDragAmount > totalDragThreshold) {
                            // Positive totals mean downward movement, since screen y grows
                            // downward.
                            onSwipeDown?.invoke()
                    }
                    // If the total drag amount is less than the negative threshold, consider it a swipe up
                    else if (totalDragAmount < -totalDragThreshold) {
                        onSwipeUp?.invoke()
                    }
                    // reset the drag offset to 0f
                    dragOffset.value = 0f
                }, onDragCancel = {
                    dragOffset.value = 0f
                    // Reset the total drag amount when the drag is canceled
                    totalDragAmount = 0f
                }) { change, dragAmount ->
                    change.consume()
                    // Increment the total drag amount by the change in the y position of the drag
                    totalDragAmount += dragAmount
                    // Update the local state variable with the new drag offset
                    dragOffset.value = totalDragAmount
                    // If the drag amount is greater than a certain threshold (e.g., 88), consider it a swipe down
                    if (dragAmount > dragDeltaThreshold) {
                            // Only the visible offset is cleared here; the running total keeps
                            // accumulating.
                            onSwipeDown?.invoke()
                        // reset the drag offset to 0f
                        dragOffset.value = 0f
                    }
                    // If the drag amount is less than a certain negative threshold
                    // (e.g., -88), consider it a swipe up
                    else if (dragAmount < -dragDeltaThreshold) {
                            onSwipeUp?.invoke()
                        // reset the drag offset to 0f
                        dragOffset.value = 0f
                    }
                }
            }
    }
}
