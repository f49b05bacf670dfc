/*
 * Attaches one fixed Measurer as the designInfoProvider of whatever SemanticsPropertyReceiver the
 * block is invoked on, so every run sets the same instance. The file-level suppressions turn off
 * Kotlin's visibility and exposed-parameter-type errors for this file.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.constraintlayout.compose.Measurer

import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * SemanticsReceiver.() -> Unit for the MapOverlayLayer ConstraintLayout — hands the measurer to ConstrainedMeasurer.
 */
class ConstraintLayoutMeasurerBlock(
    private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {

    override fun invoke(constraintSet: SemanticsPropertyReceiver) {
        constraintSet.designInfoProvider = measurer
    }
}
