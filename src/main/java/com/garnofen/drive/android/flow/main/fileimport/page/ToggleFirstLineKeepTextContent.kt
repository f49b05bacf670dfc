/*
 * Draws the keep option's label in secondary text color: true gives "Keep first line as Headers",
 * false gives "Keep first line as Stop".
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

/**
 * Label of the button that keeps the current first line setting.
 */
private class ToggleFirstLineKeepTextContent(
    private val isCurrentlyNamedHeaders: Boolean
) {
    /**
     * The label comes only from the constructor flag, not from any observed state.
     */
    @Composable
    fun drawKeepLineText(rowScope: RowScope) {
        Text(
            text = if (isCurrentlyNamedHeaders) {
                "Keep first line as Headers"
            } else {
                "Keep first line as Stop"
            },
            color = GarnoFenAppTheme.colors.textSecondary
        )
    }
}
