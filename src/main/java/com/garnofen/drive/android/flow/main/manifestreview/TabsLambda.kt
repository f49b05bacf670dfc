/*
 * Composes the row's two tabs. The stops tab is selected when pagerState.k() is 0 and the route
 * tab when it is 1. Each tab gets its scroll click handler, its text from the ComposableSingletons
 * holder, and an icon lambda that receives the same selection flag and content color, so the
 * icon's dimming matches the tab's selected state.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.material.TabKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda
import app.core.ComposableLambdas

internal class TabsLambda(
    private val overviewComposer: ManifestOverviewPageComposer,
    private val tabRowContentColor: Long
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(4275099, changed, -1, "com.garnofen.drive.android.flow.main.manifestreview.ManifestOverviewPageComposer.PageContent.<anonymous>.<anonymous> (ManifestOverviewPageComposer.kt:233)")
            }
            // For example, if k() returns 1, stopsTabSelected is false and routeTabSelected is
            // true, so the stops icon draws at 0.3 alpha and the route icon at 1.0. Any value
            // other than 0 or 1 leaves both tabs unselected and dimmed.
            val stopsTabSelected = overviewComposer.pagerState.k() == 0
            val scrollToStops = ScrollToStopsPageLambda(overviewComposer)
            val singletons = `ComposableSingletons$ManifestOverviewPageComposerKt`
            // Key 1541461664 matches the trace key inside StopsIconLambda, and -1343617577 below
            // matches RouteIconLambda.
            TabKt.b(stopsTabSelected, scrollToStops, null, false, singletons.stopsTabText, ComposableLambdas.composableLambda(composer, 1541461664, true, StopsIconLambda(stopsTabSelected, tabRowContentColor)), null, 0L, 0L, composer, 221184, 460)
            // k() is read again for the route tab; since 0 and 1 cannot both match one value, at
            // most one tab is selected.
            val routeTabSelected = overviewComposer.pagerState.k() == 1
            TabKt.b(routeTabSelected, ScrollToRoutePageLambda(overviewComposer), null, false, singletons.routeTabText, ComposableLambdas.composableLambda(composer, -1343617577, true, RouteIconLambda(routeTabSelected, tabRowContentColor)), null, 0L, 0L, composer, 221184, 460)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
