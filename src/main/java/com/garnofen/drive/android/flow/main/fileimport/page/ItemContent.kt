/*
 * Supplies the lazy-list item content that looks up the suggestion at index i and composes it
 * through the controller's result-item renderer. Recomposition is skipped only when the combined
 * changed flags allow it.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.ListItemScope
import app.core.PlaceSuggestion

class ItemContent(
    private val items: List<PlaceSuggestion>,
    private val controller: RefineRowGeocodePageController,
) : Function4<ListItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        itemScope: ListItemScope,
        i: Int,
        composer: Composer,
        changed: Int,
    ) {
        var changed = changed
        // If the caller has not settled the scope's bits, the composer is asked whether itemScope
        // changed. It records 4 if so and 2 if not.
        if (changed and 14 == 0) {
            changed = changed or if (composer.changed(itemScope)) 4 else 2
        }
        // The index gets the same check, recording 32 for changed and 16 for unchanged.
        if (changed and 112 == 0) {
            changed = changed or if (composer.changed(i)) 32 else 16
        }
        // With changed 0 and both inputs unchanged, the flags become 18. That masks to 18, not
        // 146, so the item still composes.
        if (changed and 731 != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)")
            }
            val address = items[i]
            controller.composeAddressSearchResultItem(address, composer, 72)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
