/*
 * Draws the dwell time string as composable content: one text line inside a column. The class is a
 * function of Composer and flags, so the caller runs it as a composable slot. It skips its work
 * when the composer allows it and wraps the drawing in a trace section while tracing is on.
 */
package com.garnofen.drive.android.flow.main.manifest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.l
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.core.Alignment2
import app.core.MaterialTheme
import core.dp
import core.sp

private class DwellTimeText(private val dwellTime: String) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, i: Int) {
        // With these flags set and the composer skipping, the group is skipped and nothing is
        // redrawn.
        if ((i and 0b1011) == 0b0010 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(737338083, i, -1, "com.garnofen.drive.android.flow.main.manifest.BaseEditStopPageController.DwellTimeFormElement.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BaseEditStopPageController.kt:547)")
            }

            Column(
                modifier = Modifier.l(),
                verticalArrangement = Arrangement.b(),
                horizontalAlignment = Alignment2.horizontal
            ) {
                // The string is shown as given, with 4 dp padding; copy swaps in a 13 sp font size
                // and leaves the rest of the theme style as it is.
                Text(
                    modifier = Modifier.padding(4.dp),
                    text = dwellTime,
                    style = MaterialTheme.typography.d().copy(fontSize = 13.sp),
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
