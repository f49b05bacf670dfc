/*
 * Draws a 20 dp icon from a supplied painter with a fixed tint, for use inside a Row.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.map

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

internal class LocationIconContent(
    private val drawable: Painter,
    private val imageTint: Color
) {
    @Composable
    fun RowScope.composeLocationIcon() {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it and any readable label must come from the surrounding row.
        Icon(
            painter = drawable,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = imageTint
        )
    }
}
