package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.res.painterResource

/**
 * The icon of an icon-only button.
 *
 * Renders a tinted icon with customizable size.
 *
 * @property size Size of the icon
 * @property icon Drawable resource ID for the icon
 * @property color Color for the icon tint
 */
internal class InlineIconOnlyButtonIcon (private val size: Dp, private val icon: Int, private val color: Color) : @Composable () -> Unit {
    /**
     * Renders the icon.
     *
     * Delegates rendering to [renderIcon].
     */
    @Composable
    override fun invoke() =
        renderIcon()

    /**
     * Renders a colored icon for the button.
     *
     * Displays an icon with the configured size, drawable resource, and color.
     */
    @Composable
    private fun renderIcon() {
        // contentDescription is null, so accessibility services give this icon no label of its
        // own; the tint replaces the drawable's colours with color.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = color
        )
    }


}
