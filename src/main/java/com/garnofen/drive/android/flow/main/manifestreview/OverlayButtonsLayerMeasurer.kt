/*
 * When applied to a semantics receiver, sets its designInfoProvider to the wrapped constraint
 * layout Measurer. The file-level suppressions let this file reach members the compiler would
 * otherwise hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider

class OverlayButtonsLayerMeasurer(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(constraints: SemanticsPropertyReceiver) {
        constraints.designInfoProvider = measurer
    }
}
