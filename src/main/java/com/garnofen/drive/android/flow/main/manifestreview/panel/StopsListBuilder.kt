/*
 * Builds the lazy list content for the manifest review sheet: a header from the composer, one
 * spaced row per stop in the view state, then trailing spacing. Since the class is itself a
 * function of LazyListScope, it can be handed over as list content, and invoke just runs
 * buildItems.
 */
package com.garnofen.drive.android.flow.main.manifestreview.panel

import androidx.compose.foundation.layout.o
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import app.core.BottomSheetViewState
import app.core.EmptySpace
import app.core.StopListEntry.ManifestReviewStopListItem
import app.core.dpOf

internal class StopsListBuilder(
    private val bottomSheetViewState: BottomSheetViewState,
    private val composer: ManifestReviewStopListComposer
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.buildItems()
    }

    fun LazyListScope.buildItems() {
        d { header(composer = composer) }
        // Keys are list positions rather than stop identities, so after a reorder Compose matches
        // items by index.
        itemsIndexed(
            items = bottomSheetViewState.stops,
            key = { index, _ -> index },
        ) { i, stop ->
            EmptySpace(modifier = Modifier.o(dpOf(6)))
            // Entries of any other type render only the spacer above, with no row.
            when (stop) {
                // Stops are numbered from 1
                is ManifestReviewStopListItem -> composer.StopRow(bottomSheetViewState.stopRowData, stop, i + 1)
                else -> {}
            }
        }
        d {
            EmptySpace(modifier = Modifier.o(dpOf(6)))
        }
    }
}
