/*
 * Runs the arrow animation toward 180 when half open and toward 0 otherwise, with a per-frame
 * callback that copies the value into shared state.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal suspend fun animateArrowRotation(
    isHalfOpen: Boolean,
    animatedArrowRotation: Animatable<Float, AnimationVector1D>,
    currentRotation: MutableState<Float>,
) {
    // animateTo suspends until the target is reached or the launching coroutine is cancelled.
    if (isHalfOpen) {
        animatedArrowRotation.animateTo(
            targetValue = 180f,
            block = BottomSheetPeekTabArrowRotationOpen(currentRotation),
        )
    } else {
        animatedArrowRotation.animateTo(
            targetValue = 0f,
            block = BottomSheetPeekTabArrowRotationClosed(currentRotation),
        )
    }
}
