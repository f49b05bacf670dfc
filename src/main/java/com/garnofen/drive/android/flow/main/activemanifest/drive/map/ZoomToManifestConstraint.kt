/*
 * Places an element below the one held in zoomToManifestRef, shares its start edge, and leaves a
 * topMargin gap between them.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ZoomToManifestConstraint(
    private val zoomToManifestRef: ConstrainedLayoutReference
) {
    fun constrainZoomToManifest(constraints: ConstrainScope) =
        with(constraints) {
            // Because it is anchored to that element's bottom, this element follows it when it
            // moves or resizes.
            top.linkTo(zoomToManifestRef.bottom, margin = ActiveManifestMapController.topMargin)

            start.linkTo(zoomToManifestRef.start)
        }
}
