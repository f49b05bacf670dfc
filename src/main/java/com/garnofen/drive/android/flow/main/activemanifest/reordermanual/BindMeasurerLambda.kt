/*
 * Sets the layout's Measurer as the design info provider of a semantics receiver; the suppressed
 * diagnostics let this file reference otherwise inaccessible declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the layout's measurer to tooling through semantics.
 */
class BindMeasurerLambda(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(scope: SemanticsPropertyReceiver) {
        bindMeasurer(scope)
    }

    private fun bindMeasurer(scope: SemanticsPropertyReceiver) {
        // Runs each time the semantics block runs, always pointing the receiver at this measurer.
        scope.designInfoProvider = measurer
    }
}
