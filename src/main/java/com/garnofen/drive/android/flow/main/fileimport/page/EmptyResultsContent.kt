/*
 * Supplies the lazy-list item content that shows the controller's no-results message.
 * SearchResultsBuilder uses it when the lookup has finished without suggestions.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.ListItemScope

internal class EmptyResultsContent(
    private val controller: RefineRowGeocodePageController,
) : Function3<ListItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        it: ListItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // This content is drawn unless the masked changed bits equal 16 and the composer is
        // skipping. For example, changed 16 during a skipping pass reuses the previous output.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(15413253, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.RefineRowGeocodePageController.SearchResults.<anonymous>.<anonymous> (RefineRowGeocodePageController.kt:361)")
            }
            controller.composeNoResultsMessage(composer, 8)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When skipped, the message already composed for this group stays on screen unchanged.
            composer.skipToGroupEnd()
        }
        return
    }
}
