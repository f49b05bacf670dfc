/*
 * Sets the semantics designInfoProvider to the given Measurer, the same one
 * UpcomingActivityCardScaffoldContent passes to ConstraintLayoutKt.f. The file-level Suppress
 * silences Kotlin's visibility errors for these members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Semantics block that binds the ConstraintLayout measurer to the layout's semantics.
 */
internal class ConstraintMeasurerBinder(
    private val measurer: Measurer,
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
