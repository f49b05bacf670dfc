/*
 * Draws a clear button for the early end of a stop's time window; tapping it passes null to the
 * early-time callback, which clears that bound. The class is itself a function of Composer and
 * flags, so the caller runs it as composable content, and it wraps its body in a trace section
 * whenever tracing is on.
 */
package com.garnofen.drive.android.flow.main.manifest

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.garnofen.drive.mpp.util.time.LocalTime
import app.core.TimeConstraint

private class DrawClearEarlyIcon(
    private val timeConstraint: TimeConstraint?,
    private val onEarlyTimeChosen: (LocalTime?) -> Unit
) : (Composer, Int) -> Unit {
override fun invoke(composer: Composer, i: Int) {
    // When the changed flags match this pattern and the composer reports it may skip, the whole
    // group is skipped and the earlier output is kept.
    if ((i and 0b1011) == 0b0010 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (isTraceInProgress()) {
            traceEventStart(1715395856, i, -1, "com.garnofen.drive.android.flow.main.manifest.BaseEditStopPageController.TimeWindowFormElement.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BaseEditStopPageController.kt:364)")
        }
        // The clear button appears only when an early time is set, and a null constraint hides it.
        // The body is a composable lambda run with this composer, as the compiled lambda would.
        (@Composable {
        if (timeConstraint != null && timeConstraint.earliestTime != null) {
            // Keyed on the callback, remember keeps the same click lambda across recompositions
            // until onEarlyTimeChosen changes, so IconButton receives a stable onClick.
            val onClick = remember(onEarlyTimeChosen) { { onEarlyTimeChosen(null) } }
            IconButton(onClick = onClick) {
                Icon(
                    imageVector = Icons.Default.Clear,
                    contentDescription = null,
                )
            }
        }
        } as (Composer, Int) -> Unit)(composer, 0)
        // Ends the trace section begun before the body; both steps check tracing separately.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
}
