package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Places the first address line at the parent's top, between the stop number on its start side and
 * the status on its end side.
 */
internal class StopNumberConstraints(
    private val stopNumberRef: ConstrainedLayoutReference,
    private val maStatusRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(stopNumberRef.end)
        scope.end.linkTo(maStatusRef.start)
    }
}
