package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Composable lambda for the stops list panel content.
 * Renders the stops list header with search functionality.
 */
internal class StopsListPanelContent(
    private val composer: ActiveManifestStopListComposer
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) = drawStopsPanel(lazyItemScope)

    /**
     * The scope is unused; the parameter exists only to match the LazyItemScope lambda shape, and
     * the composer draws the header.
     */
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun drawStopsPanel(lazyItemScope: LazyItemScope) = composer.renderStopsListHeader()
}
