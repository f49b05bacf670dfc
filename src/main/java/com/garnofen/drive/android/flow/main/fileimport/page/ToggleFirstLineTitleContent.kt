/*
 * Draws the toggle option's label in primary text color, naming the role the first line would
 * take: true gives "First line is a Stop", false "First line is Headers".
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Label of the button that toggles the first line header setting.
 */
private class ToggleFirstLineTitleContent(
    private val isCurrentlyNamedHeaders: Boolean
) {
    @Composable
    fun drawToggleTitle(rowScope: RowScope) {
        // For the same flag, this always names the opposite role of the keep label.
        Text(
            text = if (isCurrentlyNamedHeaders) {
                "First line is a Stop"
            } else {
                "First line is Headers"
            },
            color = GarnoFenAppTheme.colors.textPrimary
        )
    }
}
