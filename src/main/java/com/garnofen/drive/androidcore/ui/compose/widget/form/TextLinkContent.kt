/*
 * Row content for a link-style button: the resolved text at 17 sp and medium weight in textColor,
 * a 12 dp gap, then a 17 dp ExternalLink icon. The icon is always shown. It is given no tint, so
 * Material's Icon colors it from the surrounding content color rather than from textColor.
 */
package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.IconResourceIds
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope
import app.core.Spacer
import app.core.StringResources

internal class TextLinkContent(
    private val text: String,
    private val dirty: Int,
    private val textColor: Color,
) : Function3<RowScope, Composer?, Int, Unit> {
    private fun drawLinkText(
        rowScope: RowScope,
        composer: Composer?,
        i: Int
    ) {
        // The text is resolved in composition with a mask of dirty and 14, with bits 4 and 5 then
        // forced on. For dirty = 6, this gives 6 or 48 = 54. The icon's painter below is always
        // given mask 0.
        Text(
            text = StringResources.resolveInComposition(
                textRes = text,
                resolverScope = composer,
                mask = dirty and 14 or 48,
            ),
            style = SrForm.baseTextStyle.copy(
                color = textColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
            ),
        )
        // The 12 dp gap is wider than the 8 dp gap the other contents put after their icons, and
        // it sits after the text rather than before it.
        Spacer(
            modifier = Modifier.width(
                width = 12.dp,
            ),
        )
        Icon(
            painter = PainterResources.painterResource(
                resourceId = IconResourceIds.ExternalLink,
                resolverScope = composer,
                mask = 0,
            ),
            contentDescription = null,
            modifier = Modifier.size(
                size = 17.dp,
            ),
        )
    }

    override fun invoke(scope: RowScope, composer: Composer?, changed: Int) {
        drawLinkText(scope, composer, changed)
    }
}
