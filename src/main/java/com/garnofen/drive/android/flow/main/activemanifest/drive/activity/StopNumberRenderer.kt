/*
 * Draws the stop number text of the stop card, centered, using the theme's body text style
 * recolored with the content color for the captured ActivityItemStyle and enlarged to 18 sp. Each
 * call either skips its group or builds that style and emits the Text inside an optional trace
 * section.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.core.ActivityItemStyle
import app.core.LayoutScope
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors

/**
 * Renders the stop number of the upcoming stop card
 */
internal class StopNumberRenderer(
    private val stopStyle: ActivityItemStyle,
    private val stopNumberText: String,
) : Function3<LayoutScope, Composer, Int, Unit> {
    override fun invoke(p1: LayoutScope, p2: Composer, p3: Int) {
        drawStopNumber(p1, p2, p3)
    }

    @Composable
    private fun drawStopNumber(LayoutScope: LayoutScope, composer: Composer, changed: Int) {
        // Mask 81 with target 16: changed = 16 lets a skipping composer bypass the text, and
        // changed = 48 also gives 16 and skips, but changed = 17 draws.
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1787490483, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingStopCard.<anonymous> (UpcomingActivityCardRenderer.kt:189)"
                )
            }
            // copy keeps every other attribute of the body style and replaces only the color and
            // font size.
            val stopContentStyle = GarnoFenAppTheme.getTypography(composer, GarnoFenAppTheme.stableFlags)
                .body()
                .textStyle()
                .copy(
                    color = SrThemeColors.srContentColor(stopStyle.color(), composer, 0),
                    fontSize = 18.sp
                )
            // The text is centered within its own bounds; where it sits in the card is decided by
            // the layout scope that calls this renderer.
            Text(
                text = stopNumberText,
                textAlign = TextAlign.Center,
                style = stopContentStyle
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
