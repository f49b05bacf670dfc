package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.constraintlayout.compose.ConstrainScope
import app.core.VerticalMargins

/**
 * Constraints for the stop surface (the main card), relative to the parent.
 */
internal object CardCenterConstraints : Function1<ConstrainScope, Unit> {
    /**
     * Only the surface's position is set here. Its width comes from the modifier that callers pass
     * with it.
     */
    override fun invoke(scope: ConstrainScope) {
        // The constant 2 and the null fill the trailing parameters of the d call.
        ConstrainScope.d(scope, scope.k(), 0.0F, 2, null)
        // Passes 0 for both margins, with 6 and null for the trailing parameters.
        VerticalMargins.DefaultImpls.linkTo(
            scope.h(),
            scope.k().a(),
            0.0F,
            0.0F,
            6,
            null
        )
    }
}
