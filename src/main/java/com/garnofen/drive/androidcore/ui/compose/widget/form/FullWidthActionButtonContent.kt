package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource

/**
 * Lays out an optional leading icon followed by the button text.
 *
 * @property icon Optional drawable resource for the icon
 * @property contentColor Color of the icon and text
 * @property text Button label text
 */
internal class FullWidthActionButtonContent(
    private val icon: Int?,
    private val contentColor: Color,
    private val text: String
) : @Composable (RowScope) -> Unit {
    /**
     * Renders the icon and text.
     *
     * Delegates rendering to [renderIconAndText].
     *
     * @param p1 RowScope context
     */
    @Composable
    override fun invoke(
        p1: RowScope
    ) = renderIconAndText(p1)

    /**
     * Renders optional icon and text within a row.
     *
     * When [icon] is not null, displays it at 16dp in [contentColor] followed by 8dp spacing;
     * the text uses the form's body text style in [contentColor].
     *
     * @param rowScope RowScope instance for content layout
     */
    @Suppress("UNUSED_PARAMETER", "FunctionParameterNaming")
    @Composable
    private fun renderIconAndText(rowScope: RowScope) {
        // With a null icon neither the icon nor its spacer is drawn, so the text starts at the
        // row's start with no gap.
        icon?.let {
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = contentColor
            )
            // The 8dp spacer is in the let block, so the gap is there only when an icon is drawn
            // before the text.
            Spacer(Modifier.width(8.dp))
        }

        // The body style is copied with contentColor so the text matches the icon tint; the
        // style's other settings are kept.
        Text(
            text = text,
            style = SrForm.bodyTextStyle.copy(color = contentColor)
        )
    }


}
