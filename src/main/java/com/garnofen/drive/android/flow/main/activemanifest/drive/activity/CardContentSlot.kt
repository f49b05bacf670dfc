/*
 * Draws cardContent inside the card surface, through the composable lambda that
 * CardConstraintLayoutContent hands to SurfaceKt.a. The body runs unless changed masked with 0xb
 * equals 2 while composer.skipping is true, and trace events bracket the call only while a trace
 * is in progress.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.Composer

/**
 * Slot for rendering the card content within the surface.
 */
internal class CardContentSlot(
    private val cardContent: (Composer, Int) -> Unit,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = renderCardContent(composer, changed)

    private fun renderCardContent(composer: Composer, changed: Int) {
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1489183606, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingActivityCardScaffold.<anonymous>.<anonymous>.<anonymous> (UpcomingActivityCardRenderer.kt:258)")
            }
            // Bits 16-18 of dirty become bits 1-3 here: dirty 0x38000 shifts right 15 to 7, and
            // masking with 0xe leaves 6.
            cardContent(composer, dirty shr 15 and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
