/*
 * Constraint block that places an element between the parent's top and the top of the given
 * tab-row reference, so it fills the space above that row.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** @see ActiveManifestPageComposer.PageContent */
internal class ActiveManifestPageComposerTopConstraint(
    private val tabRowRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            bottom.linkTo(tabRowRef.top)
        }
    }
}
