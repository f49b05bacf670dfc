package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.Measurer

import app.core.ConstrainedMeasurer
import app.core.SemanticsReceiver

/**
 * SemanticsReceiver.() -> Unit for the MapOverlayLayer ConstraintLayout — hands the measurer to ConstrainedMeasurer.
 */
class ConstraintLayoutMeasurerBlock(
    private val measurer: Measurer
) : Function1<SemanticsReceiver, Unit> {

    override fun invoke(constraintSet: SemanticsReceiver) {
        // This runs each time the block is invoked, so the measurer is attached again on every
        // call.
        ConstrainedMeasurer.attach(constraintSet, measurer)
    }
}
