package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.ConstrainScope

import app.core.ConstraintMargin
import app.core.DpValue
import app.core.VerticalMargins

/**
 * ConstrainScope.() -> Unit for the home button box.
 * Top is linked to the parent's top with the controller's top margin; start to the parent's start with 8 dp.
 */
internal object HomeButtonConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        // The top margin comes from the controller's shared dimens, so every place using
        // buttonTopMargin moves together.
        VerticalMargins.Defaults.linkTo(constrainScope.m(), constrainScope.k().top(), ActiveManifestMapController.dimens.buttonTopMargin(), 0.0f, 4, null)
        // The start edge is fixed at 8 dp from the parent, with no link to any other button.
        ConstraintMargin.Defaults.linkTo(constrainScope.l(), constrainScope.k().start(), DpValue.dp(8), 0.0f, 4, null)
    }
}
