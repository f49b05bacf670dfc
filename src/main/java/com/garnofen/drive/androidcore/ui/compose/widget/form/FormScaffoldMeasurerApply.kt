@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Attaches the measurer of the form scaffold's constraint layout to the given scope.
 */
class FormScaffoldMeasurerApply(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Applies the measurer to the scope.
     *
     * @param p1 ConstraintSetScope to apply the measurer to
     */
    override fun invoke(p1: SemanticsPropertyReceiver) =
        applyMeasurer(p1)

    /**
     * Applies a Measurer to a scope.
     * @param scope The ConstraintSetScope to configure.
     */
    private fun applyMeasurer(scope: SemanticsPropertyReceiver) {
        // All configuration of the scope is left to attachMeasurer; this class only holds the
        // measurer so the same one is attached on each invoke.
        scope.designInfoProvider = measurer
    }
}
