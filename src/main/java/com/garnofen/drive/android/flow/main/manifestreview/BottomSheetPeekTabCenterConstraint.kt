/*
 * Constraint block that centers the element on its parent in both directions.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomSheetPeekTabCenterConstraint : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.centerTo(scope.parent)
    }
}
