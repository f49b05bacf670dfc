/*
 * Draws a small status pill made of a tinted icon, a 4.dp gap and a label. The icon resource, the
 * text and one color are supplied at construction. That single color is used for both the icon
 * tint and the text.
 */
package com.garnofen.drive.android.flow.main.fileimport.page

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme

internal class GeocodeStatusPillRenderer(
    private val pillIconRes: Int,
    private val pillTextColor: Color,
    private val pillText: String
) {
    /**
     * The three elements are emitted without a layout container of their own. They are placed in
     * whatever layout scope calls renderPill, so the caller decides how they are arranged.
     */
    @Composable
    fun renderPill() {
        Icon(
            painter = painterResource(pillIconRes),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = pillTextColor
        )
        Spacer(Modifier.width(4.dp))
        // Uses the theme's labelMedium style with its line height overridden to 9.sp.
        Text(
            text = pillText,
            color = pillTextColor,
            style = GarnoFenAppTheme.typography.labelMedium.copy(lineHeight = 9.sp)
        )
    }
}
