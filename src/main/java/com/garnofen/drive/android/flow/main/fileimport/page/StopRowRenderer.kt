/*
 * Draws one stop row of a lazy list. It looks up the stop by index and has the controller render
 * it. It then adds a 16 dp gap, a divider and another 16 dp gap below the row.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.compose.widget.listDivider

class StopRowRenderer(
    private val items: List<ViewItem.Stop>,
    private val controller: GeocodingReviewOverviewPageController
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, so the list has to be built with the same item count;
        // otherwise the lookup throws.
        val stop = items[index]
        controller.renderStopRow(stop)
        Spacer(Modifier.size(16.dp))
        listDivider()
        Spacer(Modifier.size(16.dp))
    }
}
