/*
 * Links an element's bottom edge to the parent's bottom; its other edges, centering and size are
 * left untouched here.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.constraintlayout.compose.ConstrainScope

internal object PinToBottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        pinToBottom(scope)
    }

    private fun pinToBottom(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom)
        }
    }
}
