/*
 * Composes the scaffold body by reading the pages, page state and page options from the view state
 * and handing all three to the composer's composePagerContent.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.core.ActiveManifestMainSceneViewState

/** @see ActiveManifestPageComposer.PageContent */
internal class PageContentPager(
    private val composer: ActiveManifestPageComposer,
    private val viewState: ActiveManifestMainSceneViewState,
) {

    @Composable
    operator fun invoke(
        padding: PaddingValues,
    ) = composePager(padding)

    @Composable
    private fun composePager(
        padding: PaddingValues,
    ) {
        composer.composePagerContent(viewState.pages(), viewState.pageState(), viewState.pageOptions())
    }
}
