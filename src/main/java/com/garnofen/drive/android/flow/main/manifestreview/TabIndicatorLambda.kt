/*
 * Draws the tab row's indicator by passing Modifier, the overview composer's pager state and the
 * tab positions to PagerTabKt.c, then handing the result to TabRowDefaults.a.b. It has no skip
 * check and runs on every call. It reports trace key 1857849755, which is the key
 * ConstrainedContentLambda uses to wrap it.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerTabKt
import kotlin.jvm.internal.Lambda

internal class TabIndicatorLambda(
    private val overviewComposer: ManifestOverviewPageComposer
) : Lambda<Unit>(3), Function3<List<*>, Composer, Int, Unit> {
    override fun invoke(tabPositions: List<*>, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(1857849755, changed, -1, "com.garnofen.drive.android.flow.main.manifestreview.ManifestOverviewPageComposer.PageContent.<anonymous>.<anonymous> (ManifestOverviewPageComposer.kt:226)")
        }
        // tabPositions arrives untyped as List<*> and is passed straight through, so the indicator
        // follows whatever positions the tab row supplies.
        TabRowDefaults.a.b(PagerTabKt.c(Modifier, overviewComposer.pagerState, tabPositions, null, 4, null), 0.0f, 0L, composer, TabRowDefaults.e shl 9, 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
