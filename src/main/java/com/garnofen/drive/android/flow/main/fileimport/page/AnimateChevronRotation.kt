/*
 * Animates a chevron between 0 and 180 degrees based on the expansion state, copying each frame's
 * value into iconRotation through IconRotationUpdater.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState as StateDelegate

internal suspend fun animateChevronRotation(
    rotation: Animatable<Float, AnimationVector1D>,
    isExpanded: StateDelegate<Boolean>,
    iconRotation: StateDelegate<Float>,
) {
    // The target is 0 when isExpanded reports expanded and 180 otherwise.
    val targetValue = if (RefineRowGeocodePageController.isExpanded(isExpanded)) 0f else 180f
    rotation.animateTo(targetValue, block = IconRotationUpdater(iconRotation))
}
