package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import common.SrDimensions
import com.garnofen.drive.androidcore.ui.theme.SrThemeColors
import common.SrTypography
import app.core.dh3
import app.core.vs3

object GarnoFenAppTheme {

    // Palette chosen by the last GarnoFenAppTheme call, readable outside of composition
    private var colors: SrThemeColors = SrLightColorScheme.getColorScheme()

    /**
     * This is for code outside composition that cannot read LocalGarnoFenColors.
     */
    fun getColorsValue(): SrThemeColors {
        return colors
    }

    fun setColors(colors: SrThemeColors) {
        this.colors = colors
    }

    /**
     * This throws if no GarnoFenAppTheme ancestor has provided colors.
     */
    @Composable
    @ReadOnlyComposable
    fun getColors(): SrThemeColors {
        return LocalGarnoFenColors.current
    }

    @Composable
    @ReadOnlyComposable
    fun getShapes(): vs3 {
        return LocalShapes.current
    }

    @Composable
    fun isDarkMode(): Boolean {
        return getColors().isDark()
    }

    @Composable
    @ReadOnlyComposable
    fun getTypography(): SrTypography = SrTypography

    /**
     * Shapes are small, medium and large, built from the matching SrDimensions corner radii.
     */
    val LocalShapes = staticCompositionLocalOf {
        SrDimensions.run {
            vs3(
                dh3.c(cornerRadiusSmall),
                dh3.c(cornerRadiusMedium),
                dh3.c(cornerRadiusLarge)
            )
        }
    }
}
