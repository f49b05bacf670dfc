/*
 * Draws the body area behind the bottom sheet by handing the view state's page data and page
 * options to the overview composer's background renderer, with trace events around it when tracing
 * is on. ConstrainedContentLambda wraps this lambda under key 1506532973, the same key it reports
 * to traceEventStart.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import app.core.ContentPadding
import app.core.ManifestOverviewViewState

internal class BodyContentLambda(
    private val overviewComposer: ManifestOverviewPageComposer,
    private val viewState: ManifestOverviewViewState
) : Lambda<Unit>(3), Function3<ContentPadding, Composer, Int, Unit> {
    override fun invoke(scaffold: ContentPadding, composer: Composer, changed: Int) {
        // The group is skipped when the masked flags equal 16 and the composer allows skipping.
        // For example, changed = 16 or 18 both mask to 16 and skip, while changed = 17 masks to 17
        // and redraws.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1506532973, changed, -1, "com.garnofen.drive.android.flow.main.manifestreview.ManifestOverviewPageComposer.PageContent.<anonymous>.<anonymous> (ManifestOverviewPageComposer.kt:206)")
            }
            overviewComposer.invokeBackgroundPageContent(viewState.pageData, viewState.pageOptions, composer, 576)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
