package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.constraintlayout.compose.ConstrainScope

internal object StopNumberLayout : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        applyStopLayout(scope)
    }

    private fun applyStopLayout(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            // The element stays centred vertically, whatever height the row has.
            centerVerticallyTo(parent)
        }
    }
}
