/*
 * Draws minimizedContent behind the same check as CardContentSlot: it runs unless (changed and
 * 0xb) equals 2 while composer.skipping is true, in which case skipToGroupEnd is called instead.
 * Trace start and end events wrap the call only when isTraceInProgress() is true.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.Composer

/**
 * Slot for rendering the minimized content when the card is collapsed.
 */
internal class MinimizedContentSlot(
    private val minimizedContent: (Composer, Int) -> Unit,
    private val dirty: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = renderMinimizedContent(composer, changed)

    private fun renderMinimizedContent(composer: Composer, changed: Int) {
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-403329108, changed, -1, "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingActivityCardScaffold.<anonymous>.<anonymous> (UpcomingActivityCardRenderer.kt:294)")
            }
            // Bits 19-21 of dirty move to bits 1-3: dirty 0x1C0000 shifts right 18 to 7, and
            // masking with 0xe leaves 6.
            minimizedContent(composer, dirty shr 18 and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
