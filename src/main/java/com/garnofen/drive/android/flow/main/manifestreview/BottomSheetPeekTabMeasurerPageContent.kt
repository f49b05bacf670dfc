package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.Measurer
import app.core.ConstrainedMeasurer
import app.core.ConstraintSetScope

/**
 * Binds the page layout's measurer to the constraint-set scope it receives, like the peek tab
 * measurer.
 */
class PageContentMeasurer(private val measurer: Measurer) : (ConstraintSetScope) -> Unit {

    override fun invoke(receiver: ConstraintSetScope) {
        ConstrainedMeasurer.bind(receiver, measurer)
    }
}
