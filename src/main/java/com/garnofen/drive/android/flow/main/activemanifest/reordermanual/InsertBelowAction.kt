/*
 * Zero-argument callback that asks the composer to insert the selected stops below the stop
 * captured at construction.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import app.core.Stop

internal class InsertBelowAction(
    private val composer: ManualReorderingPageComposer,
    private val stop: Stop
) : () -> Unit {
    override fun invoke() {
        onStopAction()
    }

    private fun onStopAction() {
        composer.insertSelectedStopsBelowAction(stop)
    }
}
