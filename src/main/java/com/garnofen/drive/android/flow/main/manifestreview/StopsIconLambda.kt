/*
 * Draws the stops tab's icon from the map marker drawable, using the stops string as content
 * description. It is tinted with the tab row content color and drawn at alpha 1.0 when the stops
 * tab is selected and 0.3 otherwise. TabsLambda creates it with that flag and color, and wraps it
 * under key 1541461664, the same key reported here when tracing.
 */
package com.garnofen.drive.android.flow.main.manifestreview

import androidx.compose.foundation.ImageKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnofen.drive.R
import kotlin.jvm.internal.Lambda
import app.core.ImageColorFilter
import app.core.PainterResources
import app.core.StringResources

internal class StopsIconLambda(
    private val isStopsTabSelected: Boolean,
    private val tabRowContentColor: Long
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // For example, changed = 2 or 6 masks to 2 and skips while the composer is skipping, but
        // changed = 3 masks to 3 and redraws.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1541461664, changed, -1, "com.garnofen.drive.android.flow.main.manifestreview.ManifestOverviewPageComposer.PageContent.<anonymous>.<anonymous>.<anonymous> (ManifestOverviewPageComposer.kt:246)")
            }
            // the icon of an unselected tab is dimmed
            val alpha = if (isStopsTabSelected) 1.0f else 0.3f
            // The tint sets the icon color and alpha 0.3 only dims it, so an unselected stops icon
            // keeps the row's content color.
            ImageKt.a(PainterResources.painterResource(R.drawable.ic_map_marker_black, composer, 0), StringResources.stringResource(R.string.stops, composer, 0), null, null, null, alpha, ImageColorFilter.tint(tabRowContentColor), composer, 8, 28)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
