/*
 * Frame callback for the closing animation: on every frame of animateTo it passes the Animatable's
 * current value, together with the shared state, to
 * ManifestOverviewPageComposer.setCurrentRotation.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal class BottomSheetPeekTabArrowRotationClosed(
    private val currentRotation: MutableState<Float>,
) : (Animatable<Float, AnimationVector1D>) -> Unit {

    override fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
        ManifestOverviewPageComposer.setCurrentRotation(currentRotation, animatable.value)
    }
}
