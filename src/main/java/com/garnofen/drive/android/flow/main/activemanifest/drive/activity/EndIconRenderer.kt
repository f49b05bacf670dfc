/*
 * Draws the warning-triangle icon of the end activity card, tinted with the theme content color
 * for the captured ActivityItemStyle's color. Each call either skips its group or builds the
 * modifier, resolves painter and tint through the composer and emits an Icon inside an optional
 * trace section.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.ActivityItemStyle
import app.core.LayoutScope
import app.core.PainterResources
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import com.garnofen.drive.R

/**
 * Renders the warning icon of the upcoming end activity card
 */
internal class EndIconRenderer(
    private val activityItemStyle: ActivityItemStyle,
) : Function3<LayoutScope, Composer, Int, Unit> {
    override fun invoke(p1: LayoutScope, p2: Composer, p3: Int) {
        drawEndIcon(p1, p2, p3)
    }

    @Composable
    private fun drawEndIcon(LayoutScope: LayoutScope, composer: Composer, p2: Int) {
        // Uses mask 81 with target 16: p2 = 16 gives 16 and 81 = 16, so a skipping composer
        // bypasses the icon, while p2 = 17 gives 17 and the icon is drawn.
        if ((p2 and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1716278725, p2, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.UpcomingActivityCardRenderer.UpcomingEndActivityCard.<anonymous> (UpcomingActivityCardRenderer.kt:147)"
                )
            }
            // Size is applied before padding, so the icon gets a 32 dp box with a 6 dp start
            // inset, leaving 26 dp of width for the painter.
            val endIconStyle = Modifier.size(32.dp).padding(start = 6.dp)
            // A null content description marks the icon as decorative for accessibility.
            Icon(
                PainterResources.painterResource(R.drawable.ic_warning_triangle, composer, 0),
                null,
                endIconStyle,
                SrThemeColors.srContentColor(activityItemStyle.color(), composer, 0),
                composer,
                440,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
