/*
 * Animates the zoom toggle icon inside a Row, driven by the zoom-to-manifest state.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ZoomToggleIcon(private val isZoomToManifest: MutableState<Boolean>) {
    @Composable
    fun RowScope.composeZoomToggleIcon() {
        // The content lambda comes from the controller's composable singletons, and targetState is
        // passed the state holder itself.
        AnimatedContent(targetState = isZoomToManifest,
            content = ComposableSingletonsActiveManifestMapController.lambda2)
    }
}
