/*
 * Supplies the start card body. Unless its group is skipped, it forwards the date config,
 * StartItem, start-button flag and start-route click handler to
 * UpcomingActivityCardRenderer.renderStartCard, building that call's flag word from the captured
 * dirty value. Trace events surround the render only while tracing is active.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.core.ManifestDateConfig
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * Renders the content of the upcoming start activity card
 */
internal class StartActivityContentRenderer(
    private val manifestDateConfig: ManifestDateConfig,
    private val activity: ActiveManifestActivityItem.StartItem,
    private val isStartButtonEnabled: Boolean,
    private val onStartRouteClick: Function0<Unit>,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        drawStartActivityContent(p1, p2)
    }

    @Composable
    private fun drawStartActivityContent(composer: Composer, changed: Int) {
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1420994221, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingStartActivityCard.<anonymous> (UpcomingActivityCardRenderer.kt:97)"
                )
            }
            // The flag word is 24648 with two 3-bit fields of dirty moved down 9 bits: bits 16 to
            // 18 land in 7 to 9 and bits 19 to 21 in 10 to 12. For example, dirty = 65536 gives
            // 128 and 896 = 128, so the result is 24776.
            UpcomingActivityCardRenderer.renderStartCard(
                manifestDateConfig,
                activity,
                isStartButtonEnabled,
                onStartRouteClick,
                composer,
                (24648 or (dirty shr 9 and 896).let { it } or (dirty shr 9 and 7168).let { it })
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
