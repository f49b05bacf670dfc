/*
 * Composes the stop at a list index as a full-width reorderable item keyed by the stop's id,
 * handing its body to StopRowContent with the shared reorder state and composer.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.Stop
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

class StopLazyItem(
    private val items: List<Stop>,
    private val reorderState: ReorderableLazyListState,
    private val composer: ManualReorderingPageComposer
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val stop = items[index]
        // This key matches the one StopKeySelector gives the lazy list, so both identify the same
        // stop.
        ReorderableItem(
            reorderState,
            key = stop.id,
            modifier = Modifier.fillMaxWidth(),
            content = StopRowContent(composer, stop, reorderState)
        )
    }
}
