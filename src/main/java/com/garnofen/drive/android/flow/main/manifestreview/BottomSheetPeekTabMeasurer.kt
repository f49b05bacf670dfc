package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.Measurer
import app.core.ConstrainedMeasurer
import app.core.ConstraintSetScope

/**
 * Passed where a constraint-set block is expected, so the layout's measurer is bound to whatever
 * scope the block receives.
 */
class BottomSheetPeekTabMeasurer(private val measurer: Measurer) :
    (ConstraintSetScope) -> Unit {

    override fun invoke(receiver: ConstraintSetScope) {
        ConstrainedMeasurer.bind(receiver, measurer)
    }
}
