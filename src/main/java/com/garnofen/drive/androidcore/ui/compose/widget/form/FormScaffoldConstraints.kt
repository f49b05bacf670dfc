package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainedLayoutReference as ConstraintDimension
import androidx.compose.ui.unit.dp

/**
 * Constraint for the form content row.
 *
 * Places it between the top column and the bottom buttons, 24dp above the buttons,
 * and lets its height fill that space.
 */
internal class FormScaffoldConstraints (private val topColumnRef: ConstraintDimension, private val bottomButtonsRef: ConstraintDimension) : (ConstrainScope) -> Unit {
    /**
     * Constrains the row between the top column and the bottom buttons.
     *
     * @param p1 ConstrainScope to apply the constraints to
     */
    override fun invoke(p1: ConstrainScope) =
        constrainButtonsAndColumn(p1)

    /**
     * Constrains the row between the top column and the bottom buttons.
     *
     * @param scope ConstrainScope to apply the constraints to
     */
    private fun constrainButtonsAndColumn(scope: ConstrainScope) {
        // Top and bottom links both have to be set for fillToConstraints to give a height between
        // the two columns.
        with(scope) {
            top.linkTo(topColumnRef.bottom)
            // The 24dp margin keeps a gap between the form content and the buttons; it is taken
            // from the height the row can fill.
            bottom.linkTo(bottomButtonsRef.top, 24.dp)
            // With fillToConstraints the row takes exactly the space between the links, so the
            // lazy list inside scrolls instead of pushing the buttons down.
            height = Dimension.fillToConstraints
        }

    }
}
