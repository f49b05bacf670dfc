/*
 * Draws a dashed line on a Canvas using a platform DashPathEffect that is remembered per dash
 * width and gap pair and converted to a Compose path effect. The canvas fills the available width
 * and is as tall as the stroke width.
 */
package com.garnofen.drive.androidcore.ui.compose.widget

import android.graphics.DashPathEffect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import com.garnofen.drive.mpp.util.ui.Orientation
import com.garnofen.drive.mpp.util.ui.toDegrees

object SrShapes {

    @Composable
    fun DashedLine(
        modifier: Modifier = Modifier,
        color: Color = GarnoFenAppTheme.colors.divider,
        strokeWidth: Dp = 1.dp,
        dashWidth: Dp = 4.dp,
        dashGap: Dp = dashWidth,
        orientation: Orientation = Orientation.HORIZONTAL
    ) {
        // Dash intervals use the raw Dp values
        val pathEffect = remember(dashWidth, dashGap) {
            // With the defaults the gap equals dashWidth, so the intervals are [4f, 4f]; phase 0
            // starts the pattern with a dash.
            DashPathEffect(floatArrayOf(dashWidth.value, dashGap.value), 0f)
        }

        // The caller's modifier is chained after the full-width and stroke-height sizing.
        Canvas(modifier = Modifier.fillMaxWidth().height(strokeWidth).then(modifier)) {
            // The line is drawn horizontally and rotated around the center for the requested orientation
            rotate(orientation.toDegrees()) {
                // The span runs from x 0 to the full canvas width at y 0, and the rotation angle
                // comes from orientation.toDegrees().
                drawLine(
                    color = color,
                    start = Offset.Zero,
                    end = Offset(size.width, 0f),
                    pathEffect = pathEffect.toComposePathEffect()
                )
            }
        }
    }

}
