/*
 * Supplies the lazy-list item content that places the controller's drop-pin-on-map message between
 * two 16dp spacers. SearchResultsBuilder appends it after the results whenever the query is not
 * blank.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.core.ListItemScope
import app.core.Spacer
import app.core.dp

internal class ResultsSectionContent(
    private val controller: RefineRowGeocodePageController,
) : Function3<ListItemScope, Composer, Int, Unit> {
    override operator fun invoke(
        it: ListItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // The section is composed unless the masked changed bits equal 16 while the composer is
        // skipping. For example, changed 17 masks to 17, so it is drawn.
        if (changed and 81 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1320944402, changed, -1, "com.garnofen.drive.android.flow.main.fileimport.page.RefineRowGeocodePageController.SearchResults.<anonymous>.<anonymous> (RefineRowGeocodePageController.kt:371)")
            }
            Spacer(modifier = Modifier.height(16.dp), composer = composer, i = 6)
            controller.composeDropPinOnMapMessage(composer, 8)
            // The second spacer leaves 16dp of space below the message, matching the spacer above
            // it.
            Spacer(modifier = Modifier.height(16.dp), composer = composer, i = 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return
    }
}
