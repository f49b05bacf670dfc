package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.constraintlayout.compose.Measurer
import app.core.ConstraintSetScope
import app.core.attachMeasurer

/**
 * Attaches the measurer of the form scaffold's constraint layout to the given scope.
 */
class FormScaffoldMeasurerApply(private val measurer: Measurer) : (ConstraintSetScope) -> Unit {
    /**
     * Applies the measurer to the scope.
     *
     * @param p1 ConstraintSetScope to apply the measurer to
     */
    override fun invoke(p1: ConstraintSetScope) =
        applyMeasurer(p1)

    /**
     * Applies a Measurer to a scope.
     * @param scope The ConstraintSetScope to configure.
     */
    private fun applyMeasurer(scope: ConstraintSetScope) {
        // All configuration of the scope is left to attachMeasurer; this class only holds the
        // measurer so the same one is attached on each invoke.
        attachMeasurer(scope, measurer)
    }
}
