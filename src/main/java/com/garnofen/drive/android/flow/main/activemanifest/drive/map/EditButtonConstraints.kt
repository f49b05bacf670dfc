package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * ConstrainScope.() -> Unit for the map view container — 16 dp below the edit button,
 * end linked to the parent's end with 8 dp.
 */
internal class EditButtonConstraints(
    private val editButtonRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(constrainScope: ConstrainScope) {
        // Places the top 16 dp below the edit button's bottom, so the container shifts whenever
        // the edit button moves or resizes.
        constrainScope.top.linkTo(editButtonRef.bottom, 16.dp)
        // The end edge is 8 dp from the parent's end, mirroring the home button's 8 dp start
        // inset.
        constrainScope.end.linkTo(constrainScope.parent.end, 8.dp)
    }
}
