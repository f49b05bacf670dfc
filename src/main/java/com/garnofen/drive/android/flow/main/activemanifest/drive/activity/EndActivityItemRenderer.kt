/*
 * Wraps the captured EndItem as a composable function of (Composer, Int). Each call either skips
 * its group or passes the item to UpcomingActivityCardRenderer.renderEndActivity, with trace
 * events around the call when tracing is on.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestActivityItem

/**
 * Renders the content of the upcoming end activity card
 */
internal class EndActivityItemRenderer(
    private val activity: ActiveManifestActivityItem.EndItem,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        drawEndActivityItem(p1, p2)
    }

    @Composable
    private fun drawEndActivityItem(composer: Composer, p1: Int) {
        // Skips only when the masked flags equal exactly 2 and the composer is skipping. For
        // example, p1 = 2 gives 2 and 11 = 2, so the group is jumped over, while p1 = 3 gives 3
        // and the end activity is drawn.
        if ((p1 and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    864583216, p1, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingEndActivityCard.<anonymous> (UpcomingActivityCardRenderer.kt:157)"
                )
            }
            UpcomingActivityCardRenderer.renderEndActivity(
                activity,
                composer,
                56
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
