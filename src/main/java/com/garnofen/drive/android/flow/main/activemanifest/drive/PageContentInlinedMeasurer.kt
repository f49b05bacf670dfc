package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.ConstraintSetScope
import app.core.bind

/** @see ActiveManifestPageComposer.PageContent */
class PageContentInlinedMeasurer(private val measurer: Measurer) :
    (ConstraintSetScope) -> Unit {

    override fun invoke(scope: ConstraintSetScope) {
        // Binds the measurer to the constraint set scope that the inlined layout builds.
        scope.bind(measurer)
    }
}
