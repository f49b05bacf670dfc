/*
 * Fills the bottom sheet by passing the view state's sheet data to the overview composer's sheet
 * renderer, with trace events around the call when tracing is on. ConstrainedContentLambda wraps
 * this lambda under key 1229472594, the same key it reports here.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import app.core.ManifestOverviewViewState
import app.core.SheetColumnScope

internal class SheetContentLambda(
    private val overviewComposer: ManifestOverviewPageComposer,
    private val viewState: ManifestOverviewViewState
) : Lambda<Unit>(3), Function3<SheetColumnScope, Composer, Int, Unit> {
    override fun invoke(tag: SheetColumnScope, composer: Composer, changed: Int) {
        // For example, changed = 16 or 18 masks to 16 and skips while skipping is allowed, but
        // changed = 17 masks to 17 and redraws the sheet.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1229472594, changed, -1, "com.garnofen.drive.android.flow.main.manifestreview.ManifestOverviewPageComposer.PageContent.<anonymous>.<anonymous> (ManifestOverviewPageComposer.kt:203)")
            }
            overviewComposer.invokeBottomSheetContent(viewState.sheetData, composer, 72)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
