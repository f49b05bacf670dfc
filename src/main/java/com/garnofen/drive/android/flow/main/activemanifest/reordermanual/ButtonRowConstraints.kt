/*
 * Constrains an element vertically between two button rows: its top edge follows the bottom of the
 * upper row and its bottom edge the top of the lower row.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places an element between the top and the bottom button rows.
 */
internal class ButtonRowConstraints(
    private val topButtonsRef: ConstrainedLayoutReference,
    private val bottomButtonsRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        constrainButtons(scope)
    }

    /**
     * Only vertical links are set; horizontal placement and size come from elsewhere.
     */
    private fun constrainButtons(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(topButtonsRef.bottom)
            bottom.linkTo(bottomButtonsRef.top)
        }
    }
}
