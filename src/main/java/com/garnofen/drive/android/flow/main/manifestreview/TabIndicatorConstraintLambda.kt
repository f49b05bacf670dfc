/*
 * A single shared constraint block for the tab row that links only its bottom to the parent's
 * bottom, so the row sits at the bottom edge. It captures nothing, so one instance serves every
 * pass.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.ConstrainScope
import kotlin.jvm.internal.Lambda

internal object TabIndicatorConstraintLambda : Lambda<Unit>(1), Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(parent.bottom)
        }
    }
}
