package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.ConstrainScope

import app.core.ConstraintMargin
import app.core.DpValue
import app.core.LayoutReference
import app.core.VerticalMargins

/**
 * ConstrainScope.() -> Unit for the map view container — 16 dp below the edit button,
 * end linked to the parent's end with 8 dp.
 */
internal class EditButtonConstraints(
    private val editButtonRef: LayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        // Places the top 16 dp below the edit button's bottom, so the container shifts whenever
        // the edit button moves or resizes.
        VerticalMargins.Defaults.linkTo(constrainScope.m(), editButtonRef.bottom(), DpValue.dp(16), 0.0f, 4, null)
        // The end edge is 8 dp from the parent's end, mirroring the home button's 8 dp start
        // inset.
        ConstraintMargin.Defaults.linkTo(constrainScope.i(), constrainScope.k().end(), DpValue.dp(8), 0.0f, 4, null)
    }
}
