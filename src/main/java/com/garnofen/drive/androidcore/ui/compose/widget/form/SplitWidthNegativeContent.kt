/*
 * Row content for the negative half of a split-width button: an optional 14 dp icon and an 8 dp
 * gap, then the negative text. The text is resolved through StringResources, drawn in white with
 * SrForm.bodyTextStyle and kept to one line. When negativeIcon is null, neither the icon nor the
 * spacer is emitted, so the text starts at the row's edge.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope
import app.core.Spacer
import app.core.StringResources

internal class SplitWidthNegativeContent(
    private val negativeIcon: Int?,
    private val dirty: Int,
    private val negativeText: String,
) : Function3<RowScope, Composer?, Int, Unit> {
    private fun drawNegativeContent(
        rowScope: RowScope,
        composer: Composer?,
        i: Int
    ) {
        if (negativeIcon != null) {
            // The painter mask is dirty shifted right by 12, then masked to bits 1 to 3. For dirty
            // = 0x5000 (20480), shr 12 gives 5, and and 14 gives 4.
            Icon(
                painter = PainterResources.painterResource(
                    resourceId = negativeIcon,
                    resolverScope = composer,
                    mask = dirty shr 12 and 14,
                ),
                contentDescription = null,
                modifier = Modifier.size(
                    size = 14.dp,
                ),
            )
            Spacer(
                modifier = Modifier.width(
                    width = 8.dp,
                ),
            )
        }
        // maxLines = 1 stops a long label from wrapping onto a second line. White is set over the
        // style's own color, so the label color does not follow textColor or the theme.
        Text(
            text = StringResources.resolve(
                textRes = negativeText,
            ),
            maxLines = 1,
            style = SrForm.bodyTextStyle.copy(
                color = Color.White,
            ),
        )
    }

    override fun invoke(scope: RowScope, composer: Composer?, changed: Int) {
        drawNegativeContent(scope, composer, changed)
    }
}
