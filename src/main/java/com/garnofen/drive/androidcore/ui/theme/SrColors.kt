/*
 * Getters, not stored values: each read takes the theme's current colours, so a theme change shows
 * on the next read.
 */
package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.ui.graphics.Color

/** Map colours of the app's theme: the map's backdrop while it loads and the line to a stop's GPS fix. */
object SrColors {
    val mapBackground: Color get() = GarnoFenAppTheme.getColorsValue().backgroundColor
    val traceLine: Color get() = GarnoFenAppTheme.getColorsValue().accent
}
