/*
 * Places an element directly below the element held in backButtonRef and aligns it with that
 * element's start edge, separated by the controller's topMargin.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class BackButtonConstraint(
    private val backButtonRef: ConstrainedLayoutReference
) {
    fun constrainBackButton(constraints: ConstrainScope) = with(constraints) {
        top.linkTo(backButtonRef.bottom, margin = ActiveManifestMapController.topMargin)

        start.linkTo(backButtonRef.start)
    }
}
