package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint for the bottom buttons column: links its bottom to the bottom of the parent.
 */
internal object FormScaffoldEndConstraint : (ConstrainScope) -> Unit {
    /**
     * Links the bottom of the column to the bottom of the parent.
     *
     * @param p1 ConstrainScope to apply the constraint to
     */
    override fun invoke(p1: ConstrainScope) =
        constrainEndToParent(p1)

    /**
     * Links the bottom of the column to the bottom of the parent.
     *
     * @param scope ConstrainScope to apply the constraint to
     */
    private fun constrainEndToParent(scope: ConstrainScope) {
        with(scope) {
            // Only the bottom edge is linked; its top edge is what the form row's bottom links to,
            // 24dp above.
            bottom.linkTo(parent.bottom)
        }

    }
}
