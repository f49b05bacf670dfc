/*
 * Row content for a text action button: an optional 14 dp icon and an 8 dp gap, then the text at
 * 17 sp and medium weight. The icon tint and the text color both come from textColor, so the two
 * always match. Unlike the split-width contents, the text is shown as given without going through
 * StringResources. No maxLines is set, so a long label may wrap.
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
import app.core.PainterResources
import androidx.compose.foundation.layout.RowScope
import app.core.Spacer

internal class TextActionButtonContent(
    private val icon: Int?,
    private val dirty: Int,
    private val textColor: Color,
    private val text: String,
) : Function3<RowScope, Composer?, Int, Unit> {
    private fun drawIconAndText(
        rowScope: RowScope,
        composer: Composer?,
        i: Int
    ) {
        if (icon != null) {
            // The painter mask is dirty shifted right by 9, then masked to bits 1 to 3. For dirty
            // = 7168, shr 9 gives 14, and and 14 keeps 14.
            Icon(
                painter = PainterResources.painterResource(
                    resourceId = icon,
                    resolverScope = composer,
                    mask = dirty shr 9 and 14,
                ),
                contentDescription = null,
                modifier = Modifier.size(
                    size = 14.dp,
                ),
                tint = textColor,
            )
            // The gap is emitted only together with the icon, so a button without an icon has no
            // leading space before its text.
            Spacer(
                modifier = Modifier.width(
                    width = 8.dp,
                ),
            )
        }
        Text(
            text = text,
            style = SrForm.baseTextStyle.copy(
                color = textColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
            ),
        )
    }

    override fun invoke(scope: RowScope, composer: Composer?, changed: Int) {
        drawIconAndText(scope, composer, changed)
    }
}
