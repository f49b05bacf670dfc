/*
 * Wraps the captured StartItem as a composable function of (Composer, Int). Unless its group is
 * skipped, it draws the item through UpcomingActivityCardRenderer.renderStartActivity with a fixed
 * flag value of 56.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * Renders the start activity of the upcoming start activity card
 */
internal class StartActivityItemRenderer(
    private val activity: ActiveManifestActivityItem.StartItem,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        drawStartActivityItem(p1, p2)
    }

    @Composable
    private fun drawStartActivityItem(composer: Composer, changed: Int) {
        // The group is skipped only when changed and 11 equals 2 while the composer is skipping;
        // changed = 0 gives 0, so it always draws.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1322318546, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingStartActivityCard.<anonymous> (UpcomingActivityCardRenderer.kt:115)"
                )
            }
            UpcomingActivityCardRenderer.renderStartActivity(activity, composer, 56)
            // Ends the trace section only under the same condition that started it, keeping start
            // and end paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
