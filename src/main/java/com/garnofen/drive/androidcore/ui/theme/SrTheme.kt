package com.garnofen.drive.androidcore.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import com.garnofen.drive.androidcore.ui.theme.SrColorPalette.SrDarkColors
import com.garnofen.drive.androidcore.ui.theme.SrColorPalette.SrLightColors
import common.AppShapes
import common.AppTypography
import app.core.SrColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The dark scheme is used only when isDarkThemeSupported and darkTheme are both true. With the
 * default isDarkThemeSupported of false, the light scheme always applies, whatever the system
 * setting.
 */
@Composable
fun GarnoFenAppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    isDarkThemeSupported: Boolean = false,
    content: @Composable () -> Unit
) {
    val colors: SrColorScheme
    val matColors: Colors
    if (isDarkThemeSupported && darkTheme) {
        colors = SrDarkColorScheme.getColorScheme()
        matColors = materialDarkColorPalette()
    } else {
        colors = SrLightColorScheme.getColorScheme()
        matColors = materialLightColorPalette()
    }
    // This runs on every composition of the theme, so getColorsValue follows the most recently
    // composed theme.
    GarnoFenAppTheme.setColors(colors)
    // The custom palette and the Material palette come from the same branch, so they always agree
    // on dark or light.
    CompositionLocalProvider(
        LocalGarnoFenColors provides colors,
        LocalMaterialColors provides matColors
    ) {
        MaterialTheme(
            colors = matColors,
            typography = AppTypography,
            shapes = AppShapes,
            content = content
        )
    }
}

/**
 * The app theme as screens call it. Material 2 has no wallpaper-based palette, so the fixed
 * palette applies whatever dynamicColor says; surface puts the theme's background behind content.
 */
@Composable
fun garnoFenAppTheme(
    dynamicColor: Boolean = false,
    surface: Boolean = false,
    content: @Composable () -> Unit
) {
    GarnoFenAppTheme {
        if (surface) Surface(color = MaterialTheme.colors.background, content = content) else content()
    }
}

/**
 * A readable content colour for [color]: the theme's pairing, else Material's, else black or white
 * by luminance (SrThemeColors.srContentColor).
 */
@Composable
fun srContentColorFor(color: Color): Color =
    Color(SrThemeColors.srContentColor(color.value.toLong(), currentComposer, 0).toULong())

@Composable
fun Color.srContentColor(): Color = srContentColorFor(this)

@Composable
fun materialDarkColorPalette(): Colors {
    val lightColors = SrLightColors.INSTANCE
    return darkColors(
        primary = Color(lightColors.primary.toULong()),
        onPrimary = Color.White,
        secondary = Color(lightColors.secondary.toULong()),
        onSecondary = Color.White,
        error = Color(SrColorPalette.srError.toULong()),
        onError = Color.White,
        background = Color(lightColors.background.toULong()),
        surface = Color(lightColors.background.toULong())
    )
}

@Composable
fun materialLightColorPalette(): Colors {

    val darkColors = SrDarkColors.INSTANCE
    return lightColors(
        primary = Color(darkColors.primary.toULong()),
        onPrimary = Color.White,
        secondary = Color(SrColorPalette.srSecondary.toULong()),
        onSecondary = Color.White,
        error = Color(SrColorPalette.srError.toULong()),
        onError = Color.White,
        background = Color(darkColors.background.toULong()),
        surface = Color(darkColors.background.toULong())
    )
}

/**
 * There is no default value, so reading this outside GarnoFenAppTheme throws. Being static, a
 * changed value recomposes the whole provided subtree.
 */
val LocalGarnoFenColors = staticCompositionLocalOf<SrColorScheme> {
    error("No ColorScheme provided") }

val LocalMaterialColors = staticCompositionLocalOf<Colors> {
    error("No Material ColorScheme provided") }

/**
 * Material's contentColorFor on a packed colour value, for the Java theme code (SrThemeColors):
 * Java can't name the mangled JVM method of a composable that takes a Color.
 */
@Composable
fun materialContentColorFor(color: Long): Long =
    androidx.compose.material.contentColorFor(Color(color.toULong())).value.toLong()

/** The content colour on [color], under the name the address book page reads it by. */
@Composable
fun contentColorOn(color: Color): Color = srContentColorFor(color)

/** The app's theme under the names the inventory and profile pages wrap their content in. */
@Composable
fun AppTheme(content: @Composable () -> Unit) = garnoFenAppTheme(content = content)

@Composable
fun SrTheme(content: @Composable () -> Unit) = garnoFenAppTheme(content = content)

