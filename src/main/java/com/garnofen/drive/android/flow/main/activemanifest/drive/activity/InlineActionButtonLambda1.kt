/*
 * Lays out the inner content of an inline action button: an optional 14dp icon and a 13sp label,
 * both tinted with one color. isIconAtStart decides where the icon goes. It either sits before the
 * text with a 4dp spacer after it, or after the text with the spacer before it. A null icon leaves
 * only the text. invoke delegates to drawIconAndText, which skips the body when the composer
 * allows it.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

internal class InlineActionButtonLambda1(
    private val icon: Int?,
    private val isIconAtStart: Boolean,
    private val color: Color,
    private val text: String,
) : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    private fun drawIconAndText(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skips recomposition when the inputs are unchanged and the composer allows skipping.
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1916198923, changed, -1,
                    "com.garnofen.drive.android.flow.main.activemanifest.drive.activity.StopActivityComposer.InlineActionButton.<anonymous> (StopActivityComposer.kt:930)",
                )
            }
            // The leading icon and spacer sit in their own replaceable group, so showing or hiding
            // them does not shift the composer's slots for the Text that follows.
            composer.startReplaceableGroup(226519624)
            if (icon != null && isIconAtStart) {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = color,
                )
                Spacer(Modifier.width(4.dp))
            }
            composer.endReplaceableGroup()
            // Starts from the theme's body1 style and overrides only the color and font size, so
            // the label matches the icon tint.
            Text(
                text = text,
                style = GarnoFenAppTheme.getTypography(composer, GarnoFenAppTheme.stableFlags)
                    .body1
                    .style
                    .copy(
                        color = color,
                        fontSize = 13.sp,
                    ),
            )
            // This mirrors the leading-icon case. When icon is non-null exactly one of the two
            // branches runs, so the icon is never drawn twice.
            if (icon != null && !isIconAtStart) {
                Spacer(Modifier.width(4.dp))
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = color,
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(p1: RowScope, p2: Composer, p3: Int) {
        drawIconAndText(p1, p2, p3)
    }
}
