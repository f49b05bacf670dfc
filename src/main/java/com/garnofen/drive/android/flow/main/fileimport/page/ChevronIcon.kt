/*
 * Draws a 20dp gray chevron-up icon rotated by the angle held in iconRotation, and
 * animateChevronRotation updates that angle frame by frame.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import app.core.ColorPalette
import app.core.StateDelegate
import app.core.dp
import app.core.painterResource
import app.core.rotate
import com.garnofen.drive.R

internal class ChevronIcon(
    private val iconRotation: StateDelegate<Float>,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // The icon is skipped only when the masked changed bits equal 2 and the composer allows
        // skipping. For example, changed 3 masks to 3, which is not 2, so the icon is drawn again.
        if (changed and 11 != 2 || !composer.skipping) {
            // Trace events are emitted only while a trace is running, and each start is paired
            // with the end below.
            if (isTraceInProgress()) {
                traceEventStart(
                    -1739151459,
                    changed,
                    -1,
                    "com.garnofen.drive.android.flow.main.fileimport.page.RefineRowGeocodePageController.OriginalAddress.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RefineRowGeocodePageController.kt:203)",
                )
            }
            Icon(
                painter = painterResource(R.drawable.ic_chevron_up, composer, 0),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(20.dp)
                        .rotate(RefineRowGeocodePageController.getIconRotation(iconRotation)),
                tint = ColorPalette.Companion.Gray,
                composer = composer,
                changed = 3128,
                i = 0,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // When nothing needs recomposition, the output already composed for this group is
            // reused.
            composer.skipToGroupEnd()
        }
    }
}
