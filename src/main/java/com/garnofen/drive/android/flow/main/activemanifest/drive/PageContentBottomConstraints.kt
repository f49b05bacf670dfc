/*
 * Constraint block that links only the element's bottom to the parent's bottom, so its top stays
 * free and its height comes from its content.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.constraintlayout.compose.ConstrainScope

/** @see ActiveManifestPageComposer.PageContent */
internal object PageContentBottomConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom)
        }
    }
}
