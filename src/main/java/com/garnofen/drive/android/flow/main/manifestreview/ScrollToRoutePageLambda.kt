/*
 * Click handler for the route tab: it launches a coroutine in the overview composer's scope that
 * calls pagerState.j with 1, the value TabsLambda checks for the route tab.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

internal class ScrollToRoutePageLambda(
    private val overviewComposer: ManifestOverviewPageComposer
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        overviewComposer.coroutineScope.launch {
            overviewComposer.pagerState.j(1)
        }
    }
}
