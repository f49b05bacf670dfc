package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint for the top section column: links its top to the top of the parent.
 */
internal object FormScaffoldStartConstraint : (ConstrainScope) -> Unit {
    /**
     * Links the top of the column to the top of the parent.
     *
     * @param p1 ConstrainScope to apply the constraint to
     */
    override fun invoke(p1: ConstrainScope) =
        constrainStartToParent(p1)

    /**
     * Links the top of the column to the top of the parent.
     *
     * @param scope ConstrainScope to apply the constraint to
     */
    private fun constrainStartToParent(scope: ConstrainScope) {
        with(scope) {
            // Only the top edge is linked, so the column's height comes from its own content and
            // the form row starts at its bottom.
            top.linkTo(parent.top)
        }
    }
}
