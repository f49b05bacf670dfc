/*
 * Composes the bottom sheet's content by passing the view state's tabs to the composer's
 * composeTabs. PageContentInlinedLayout calls it from the scaffold's sheetContent with that
 * ColumnScope.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.core.ActiveManifestMainSceneViewState

/** @see ActiveManifestPageComposer.PageContent */
internal class PageContentSheet(
    private val composer: ActiveManifestPageComposer,
    private val viewState: ActiveManifestMainSceneViewState,
) {

    @Composable
    operator fun invoke(
        columnScope: ColumnScope,
    ) = composeSheetContent(columnScope)

    @Composable
    private fun composeSheetContent(
        columnScope: ColumnScope,
    ) {
        composer.composeTabs(viewState.tabs())
    }
}
