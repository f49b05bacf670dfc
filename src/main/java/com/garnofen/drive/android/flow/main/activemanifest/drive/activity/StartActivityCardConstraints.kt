package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.constraintlayout.compose.Measurer
import app.core.ConstrainedMeasurer
import androidx.constraintlayout.compose.ConstraintSetScope
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Hands the start activity card's [Measurer] to [ConstrainedMeasurer.bind] for the given receiver.
 */
class StartActivityCardConstraints(
    private val measurer: Measurer,
) : Lambda<Unit>(1), Function1<ConstraintSetScope, Unit> {

    /**
     * The receiver scope is handed straight to the binder, so each invocation attaches the same
     * measurer to whichever scope is given.
     */
    override fun invoke(scope: ConstraintSetScope) {
        ConstrainedMeasurer.bind(scope, measurer)
    }
}
