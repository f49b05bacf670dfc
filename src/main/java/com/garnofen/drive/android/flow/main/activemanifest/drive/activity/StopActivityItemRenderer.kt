/*
 * Wraps the captured StopItem as a composable function of (Composer, Int). Unless its group is
 * skipped, it draws the item through UpcomingActivityCardRenderer.renderStopActivity inside an
 * optional trace section.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * Renders the stop activity of the upcoming stop card
 */
internal class StopActivityItemRenderer(
    private val activity: ActiveManifestActivityItem.StopItem,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        drawStopActivityItem(p1, p2)
    }

    @Composable
    private fun drawStopActivityItem(composer: Composer, changed: Int) {
        // Skipping needs both the masked flags equal to 2 and a skipping composer; a non-skipping
        // composer draws the item whatever the flags.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1425270952, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingStopCard.<anonymous> (UpcomingActivityCardRenderer.kt:215)"
                )
            }
            UpcomingActivityCardRenderer.renderStopActivity(activity, composer, 56)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Leaving the group without drawing keeps the previous output of this stop item.
            composer.skipToGroupEnd()
        }
    }

}
