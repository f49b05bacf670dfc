/*
 * Semantics block that publishes the given ConstraintLayout Measurer as designInfoProvider; the
 * file-level suppressions allow referencing these library members outside their normal visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class BottomSheetPeekTabMeasurer(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
