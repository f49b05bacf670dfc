package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.Measurer
import app.core.ConstraintSetScope
import core.applyTo

/**
 * Applies a constraint set to the shared measurer each time it is invoked.
 */
class OverlayButtonsLayerMeasurer(
    private val measurer: Measurer,
) : (ConstraintSetScope) -> Unit {

    override fun invoke(constraints: ConstraintSetScope) {
        constraints.applyTo(measurer)
    }
}
