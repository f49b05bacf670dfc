/*
 * Pins an element to the parent's end edge and centers it vertically, leaving its start edge and
 * width unconstrained.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.constraintlayout.compose.ConstrainScope

internal object EndLayoutConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyEndLayout(scope)
    }

    private fun applyEndLayout(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
    }
}
