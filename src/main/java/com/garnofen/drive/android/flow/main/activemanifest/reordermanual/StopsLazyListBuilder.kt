/*
 * Fills a lazy list with a header, one reorderable row per stop and a footer, in that order; stop
 * rows take keys from StopKeySelector, a null content type from EmptyItemMapper and content from
 * StopLazyItem, all reading one stops list.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.foundation.lazy.LazyListScope
import app.core.Stop
import org.burnoutcrew.reorderable.ReorderableLazyListState

internal class StopsLazyListBuilder(
    private val stops: List<Stop>,
    private val reorderState: ReorderableLazyListState,
    private val composer: ManualReorderingPageComposer
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        populateStops(scope)
    }

    private fun populateStops(scope: LazyListScope) {
        with(scope) {
            // Header section
            item(content = `ComposableSingletons$ManualReorderingPageComposerKt`.listHeader)

            // The header takes position 0, so each stop's list position is its stop index plus
            // one.
            val allStops = stops
            items(
                allStops.size,
                ItemKeyByIndex(StopKeySelector, allStops),
                ItemContentTypeByIndex(EmptyItemMapper, allStops),
                StopLazyItem(allStops, reorderState, composer)
            )

            // Footer section
            item(content = `ComposableSingletons$ManualReorderingPageComposerKt`.listFooter)
        }
    }
}
