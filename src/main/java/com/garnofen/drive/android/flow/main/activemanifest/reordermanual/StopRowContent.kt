/*
 * Draws one reorderable stop row: a full-width column holding the composer's StopItem, whose
 * shadow animates toward 16 dp while the row is dragged and back to 0 dp when released, followed
 * by an 8 dp spacer shown only when not dragging.
 */
package com.garnofen.drive.android.flow.main.activemanifest.reordermanual

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.core.Stop
import org.burnoutcrew.reorderable.ReorderableLazyListState

internal class StopRowContent(
    private val composer: ManualReorderingPageComposer,
    private val stop: Stop,
    private val reorderState: ReorderableLazyListState
) : @Composable (BoxScope, Boolean) -> Unit {
    @Composable
    override fun invoke(
        scope: BoxScope,
        isDragging: Boolean
    ) {
        // The delegate reads the animated value on each frame, so toggling isDragging eases the
        // shadow between 0 dp and 16 dp instead of jumping.
        val elevationDp by animateDpAsState(
            targetValue = if (isDragging) 16.dp else 0.dp
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevationDp)
        ) {
            composer.StopItem(stop, reorderState)

            // Gap below the row, left out while the row is dragged
            if (!isDragging) {
                Spacer(modifier = Modifier.size(8.dp))
            }
        }
    }
}
