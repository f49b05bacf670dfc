/*
 * Semantics block that sets the given Measurer as the designInfoProvider property, so it can be
 * passed wherever a (SemanticsPropertyReceiver) -> Unit block is accepted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.constraintlayout.compose.Measurer
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider

/** @see ActiveManifestPageComposer.PageContent */
class PageContentInlinedMeasurer(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(scope: SemanticsPropertyReceiver) {
        scope.designInfoProvider = measurer
    }
}
