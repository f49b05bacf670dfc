package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.ConstrainScope

import androidx.compose.ui.unit.dp

/**
 * ConstrainScope.() -> Unit for the home button box.
 * Top is linked to the parent's top with the controller's top margin; start to the parent's start with 8 dp.
 */
internal object HomeButtonConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        // The top margin comes from the controller's shared dimens, so every place using
        // buttonTopMargin moves together.
        constrainScope.top.linkTo(constrainScope.parent.top, ActiveManifestMapController.dimens.buttonTopMargin)
        // The start edge is fixed at 8 dp from the parent, with no link to any other button.
        constrainScope.start.linkTo(constrainScope.parent.start, 8.dp)
    }
}
