/*
 * Constraint block for the arrow button: it applies a ConstrainScope helper against the parent,
 * then passes an anchor of the element, one of the parent and 16 dp to linkTo.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.ConstrainScope
import app.core.Anchorable
import app.core.Dimensions

internal object BottomSheetPeekTabOffsetConstraint : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        ConstrainScope.g(scope, scope.parent, 0.0f, 2, null)
        Anchorable.Defaults.linkTo(
            scope.i(),
            scope.parent.b(),
            Dimensions.dp(16f),
            0.0f,
            4,
            null,
        )
    }
}
