/*
 * Lays out the middle of a row, spanning from the end of the stop-number reference to the start of
 * the end-of-row buttons, centered vertically.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class RowLayoutConstraints(
    private val stopNumberRef: ConstrainedLayoutReference,
    private val endOfRowButtonsRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        applyRowLayout(scope)
    }

    private fun applyRowLayout(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(stopNumberRef.end)
            end.linkTo(endOfRowButtonsRef.start)
            centerVerticallyTo(parent)
            // Without fillToConstraints the element would keep its content width instead of
            // stretching across the gap.
            width = Dimension.fillToConstraints
        }
    }
}
