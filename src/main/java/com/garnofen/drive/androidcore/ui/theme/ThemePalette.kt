/*
 * Turns one palette value into a Compose colour once, when the object is first used.
 */
package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.ui.graphics.Color

/** The palette's colours under the names the manifest review list reads: symbols are drawn in the on-surface colour. */
object ThemePalette {
    val symbolTint: Color = Color(SrColorPalette.srOnSurface.toULong())
}
