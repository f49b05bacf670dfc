/*
 * Constraint block for the content area: it links the top to the parent's top and the bottom to
 * the top of the tab row reference it captured, so the content fills the space above the tab row.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstraintReference

internal class ConstrainTabRowLambda(
    private val tabRow: ConstraintReference
) : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(parent.top)
            bottom.linkTo(tabRow.top)
        }
    }
}
