/*
 * Gives the stop cards' colour names as read-only views of the theme's SrColorScheme, one property
 * per colour.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive.activity

import androidx.compose.ui.graphics.Color
import app.core.SrColorScheme

// The stop cards' colour names, read from the theme's colour set (SrColorScheme).
internal val SrColorScheme.srSurface: Color get() = surface
internal val SrColorScheme.srPrimary: Color get() = primary
/**
 * This is the only name that maps to a differently named scheme colour, inputBackground.
 */
internal val SrColorScheme.srSurfaceVariant: Color get() = inputBackground
internal val SrColorScheme.srOnSurface: Color get() = onSurface
internal val SrColorScheme.srOnBackground: Color get() = onBackground
internal val SrColorScheme.srBackground: Color get() = background
internal val SrColorScheme.srDivider: Color get() = divider
internal val SrColorScheme.srError: Color get() = error
internal val SrColorScheme.srOutline: Color get() = outline
