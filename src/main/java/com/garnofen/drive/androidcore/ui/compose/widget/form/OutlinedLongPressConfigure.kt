/*
 * Applies the value of ConstraintDefaults.Default to the given ConstraintSetScope through
 * ConstraintSetHelper.applyTo, as a reusable constraint-set lambda.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import app.core.ConstraintDefaults
import app.core.ConstraintSetHelper
import app.core.ConstraintSetScope

internal object OutlinedLongPressConfigure : Function1<ConstraintSetScope, Unit> {
    override fun invoke(scope: ConstraintSetScope) {
        ConstraintSetHelper.applyTo(
            scope,
            ConstraintDefaults.Default.value(),
        )
    }
}
