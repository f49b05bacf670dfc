/*
 * Shows the controller's zoom-to-all button as the content of an animated visibility block.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MapOverlayComposable(
    private val controller: ActiveManifestMapController
) {

    @Composable
    fun AnimatedVisibilityScope.composeMapOverlay() {
        controller.apply {
            // A bare Modifier is passed, so the button or its enclosing layout decides size and
            // placement.
            showZoomToAllButton(
                modifier = Modifier
            )
        }
    }

}
