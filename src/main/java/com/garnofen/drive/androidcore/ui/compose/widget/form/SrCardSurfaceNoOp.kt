/*
 * Empty no-argument callback. Invoking it has no effect.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

internal object SrCardSurfaceNoOp : Function0<Unit> {
    private fun doNothing() {
    }

    override fun invoke() {
        doNothing()
    }
}
