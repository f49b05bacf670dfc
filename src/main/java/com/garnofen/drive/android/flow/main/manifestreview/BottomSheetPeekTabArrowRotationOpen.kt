/*
 * Frame callback for the opening animation toward 180; its body matches the closing one, passing
 * each frame's Animatable value and the shared state to
 * ManifestOverviewPageComposer.setCurrentRotation.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal class BottomSheetPeekTabArrowRotationOpen(
    private val currentRotation: MutableState<Float>,
) : (Animatable<Float, AnimationVector1D>) -> Unit {

    override fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
        ManifestOverviewPageComposer.setCurrentRotation(currentRotation, animatable.value)
    }
}
