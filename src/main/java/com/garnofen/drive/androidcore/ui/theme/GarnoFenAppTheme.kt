package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import common.SrDimensions
import app.core.SrColorScheme
import common.SrTypography
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes

object GarnoFenAppTheme {

    // Palette chosen by the last GarnoFenAppTheme call, readable outside of composition
    private var currentColors: SrColorScheme = SrLightColorScheme.getColorScheme()

    /**
     * This is for code outside composition that cannot read LocalGarnoFenColors.
     */
    fun getColorsValue(): SrColorScheme {
        return currentColors
    }

    fun setColors(colors: SrColorScheme) {
        this.currentColors = colors
    }

    /**
     * This throws if no GarnoFenAppTheme ancestor has provided colors.
     */
    val colors: SrColorScheme
    @Composable
    @ReadOnlyComposable
    get() {
        return LocalGarnoFenColors.current
    }

    val shapes: Shapes
    @Composable
    @ReadOnlyComposable
    get() {
        return LocalShapes.current
    }

    @Composable
    fun isDarkMode(): Boolean {
        return colors.isDark()
    }

    /** The opposite of isDarkMode (ManifestStyles picks its light or dark row styles by it). */
    @Composable
    fun isLightTheme(): Boolean = colors.isLight

    val typography: SrTypography
    @Composable
    @ReadOnlyComposable
    get() = SrTypography

    /**
     * Shapes are small, medium and large, built from the matching SrDimensions corner radii.
     */
    val LocalShapes = staticCompositionLocalOf {
        SrDimensions.run {
            Shapes(
                RoundedCornerShape(cornerRadiusSmall),
                RoundedCornerShape(cornerRadiusMedium),
                RoundedCornerShape(cornerRadiusLarge)
            )
        }
    }
}
