/*
 * Supplies a shared rule that centres an element horizontally and offsets it from the parent's top
 * by the controller's endMargin.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.ConstrainScope

internal class ZoomToAllLabelConstraint {
    fun constrainZoomToAllLabel(constraints: ConstrainScope) =
        with(constraints) {
            centerHorizontallyTo(parent)
            top.linkTo(
                anchor = parent.top,
                margin = ActiveManifestMapController.endMargin
            )
        }

    companion object {
        /**
         * The class holds no state, so this single instance can be shared.
         */
        val instance = ZoomToAllLabelConstraint()
    }
}
