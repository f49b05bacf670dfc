package com.garnofen.drive.androidcore.ui.compose.widget.form

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

/**
 * Emits the content of a full width button.
 *
 * @property content Composable content of the button
 */
internal class FullWidthButtonContent(
    private val content: @Composable RowScope.() -> Unit
) : @Composable (RowScope) -> Unit {
    /**
     * Renders the button content.
     *
     * Delegates rendering to [renderButtonContent].
     *
     * @param p1 RowScope context
     */
    @Composable
    override fun invoke(
        p1: RowScope
    ) = renderButtonContent(p1)

    /**
     * Renders button content within a row.
     *
     * Delegates content rendering to the nested [content] composable lambda.
     *
     * @param rowScope RowScope instance
     */
    @Composable
    private fun renderButtonContent(rowScope: RowScope) {
        // The scope is passed on so the content can use RowScope modifiers of the button row.
        content(rowScope)
    }
}
