/*
 * Anchors the stop number through stopSurfaceRef.anchor(), then links it with
 * StopActivityComposer.stopNumberMargin() as the first margin and zero as the second.
 * CardConstraintLayoutContent builds one instance per stopSurfaceRef and reuses it.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.constraintlayout.compose.ConstrainScope
import app.core.ConstraintDimension
import app.core.ConstraintMargin

/**
 * Constraints for the stop number, placed relative to the stop surface.
 */
internal class StopSurfaceConstraints(
    private val stopSurfaceRef: ConstraintDimension,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.b(stopSurfaceRef.anchor())
        ConstraintMargin.DefaultImpls.linkTo(
            scope.l(),
            scope.k().d(),
            StopActivityComposer.stopNumberMargin(),
            0.0F,
            4,
            null
        )
    }
}
