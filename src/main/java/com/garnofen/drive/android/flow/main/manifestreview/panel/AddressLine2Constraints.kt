/*
 * Chooses where an item goes based on the second address line, either beside it, below it, or
 * below the first line. For example, a 12-character second line places the item 8dp after it,
 * centred on the same row, while a 25-character one starts it at the parent's left edge beneath
 * that line.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AddressLine2Constraints(
    private val addressLine2: String?,
    private val addressLine2Ref: ConstrainedLayoutReference,
    private val addressLine1Ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        if (addressLine2?.isNotEmpty() == true) {
            // A short second line leaves room to sit beside it, a long one pushes this text below
            if (addressLine2.length < 20) {
                scope.start.linkTo(addressLine2Ref.end, 8.dp)
                scope.top.linkTo(addressLine2Ref.top)
                scope.bottom.linkTo(addressLine2Ref.bottom)
            } else {
                scope.start.linkTo(scope.parent.start)
                scope.top.linkTo(addressLine2Ref.bottom)
            }
        } else {
            // A null or empty second line has no row to follow, so the item falls back to sitting
            // under the first line.
            scope.start.linkTo(scope.parent.start)
            scope.top.linkTo(addressLine1Ref.bottom)
        }
    }
}
