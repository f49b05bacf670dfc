package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState as StateDelegate

/**
 * Copies each animation frame's value into the shared rotation state, so the chevron follows the
 * animation rather than jumping to its end.
 */
internal class IconRotationUpdater(
    private val iconRotation: StateDelegate<Float>,
) : Function1<Animatable<Float, AnimationVector1D>, Unit> {
    override operator fun invoke(animatable: Animatable<Float, AnimationVector1D>) {
        RefineRowGeocodePageController.setIconRotation(iconRotation, animatable.value)
    }
}
