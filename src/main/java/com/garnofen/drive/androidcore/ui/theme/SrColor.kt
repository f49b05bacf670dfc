/*
 * Turns two palette values into Compose colours once, when the object is first used.
 */
package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.ui.graphics.Color

/** The palette's colours under the names the manifest overview page reads: its panel background and its accent strip. */
object SrColor {
    val bgColor4: Color = Color(SrColorPalette.srSurface.toULong())
    val tertiaryColorVariant1: Color = Color(SrColorPalette.SrAccentColors.accentVariant.toULong())
}
