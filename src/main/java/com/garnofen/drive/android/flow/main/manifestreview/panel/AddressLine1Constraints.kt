/*
 * Places a laid-out item just after the end of stopNumberRef horizontally and directly below
 * addressLine1Ref vertically, with no margins on either link.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AddressLine1Constraints(
    private val stopNumberRef: ConstrainedLayoutReference,
    private val addressLine1Ref: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(stopNumberRef.end)
        scope.top.linkTo(addressLine1Ref.bottom)
    }
}
