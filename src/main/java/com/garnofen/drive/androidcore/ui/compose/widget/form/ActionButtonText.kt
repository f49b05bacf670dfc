package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.text.style.TextOverflow

/**
 * Content of the action button: its label on a single line.
 */
internal class ActionButtonText(private val text: String) : @Composable (RowScope) -> Unit {
    /**
     * Renders the button label.
     *
     * @param p1 RowScope context
     */
    @Composable
    override fun invoke(p1: RowScope): Unit =
        renderButtonText(p1)


    /**
     * Renders the label on one line, ellipsized, in the theme's text style.
     *
     * @param rowScope RowScope context
     */
    @Suppress("UNUSED_PARAMETER", "FunctionParameterNaming")
    @Composable
    private fun renderButtonText(rowScope: RowScope) {
        // maxLines of 1 with Ellipsis keeps the button one line tall whatever the label length; a
        // long label is cut with an ellipsis instead of wrapping. The row scope is not used here.
        Text(
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = GarnoFenAppTheme.typography.body.textStyle
        )
    }
}
