/*
 * Copies seven palette colours into static fields under their own role names, and provides
 * srContentColor, a composable that picks a colour to draw on a given background. It tries
 * GarnoFenAppTheme's findContentColor, then the Material content colour, and only when both give
 * nothing uses a luminance test.
 */
package com.garnofen.drive.androidcore.ui.theme;

import androidx.compose.material.ColorsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.core.ColorFactory;

public abstract class SrThemeColors {
    public static final long srPrimaryVariant;
    public static final long srBackground;

    public static final long srOnPrimary;

    public static final long srOnSurface;

    public static final long srError;

    public static final long srSuccess;

    public static final long srSecondaryHigh;

    static {
        // The role names differ from their sources: srBackground takes srSurface, srOnSurface
        // takes SrDarkColors.primary, srPrimaryVariant takes srAccent, srError takes srOnError,
        // and srOnPrimary takes srOnBackground.
        SrColorPalette palette = SrColorPalette.INSTANCE;
        srBackground = palette.getSrSurfaceColor();
        srOnSurface = SrColorPalette.SrDarkColors.INSTANCE.getPrimary();
        srPrimaryVariant = palette.getSrAccent();
        srSecondaryHigh = palette.getSrSecondaryHigh();
        srSuccess = palette.getSrOnSuccess();
        srError = palette.getSrOnError();
        srOnPrimary = palette.getSrOnBackground();
    }

    public static final long getSrBackground() {
        return srBackground;
    }

    public static final long getSrError() {
        return srError;
    }

    public static final long getSrOnPrimary() {
        return srOnPrimary;
    }

    public static final long getSrOnSurface() {
        return srOnSurface;
    }

    public static final long getSrPrimaryVariant() {
        return srPrimaryVariant;
    }

    public static final long getSrSuccess() {
        return srSuccess;
    }

    public static final long srContentColor(long color, Composer composer, int $changed) {
        // Both return paths below close this group before returning; any new early return must
        // call endReplaceableGroup too, or the group stack is left unbalanced.
        composer.startReplaceableGroup(135259387);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(135259387, $changed, -1, "com.garnofen.drive.androidcore.ui.theme.srContentColor (SrColor.kt:182)");
        }

        Long themeContentColor = GarnoFenAppTheme.INSTANCE.getColors(composer, 8).findContentColor(color);
        if (themeContentColor != null && themeContentColor.longValue() != ColorFactory.unspecified()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer.endReplaceableGroup();
            return themeContentColor.longValue();
        } else {
            // $changed & 14 keeps bits 1 to 3, the change flags Compose gives the first parameter,
            // color, which is the only one passed on.
            long it = SrThemeKt.materialContentColorFor(color, composer, ($changed & 14));
            ColorFactory companion = ColorFactory.INSTANCE;

            // Falls back to black or white depending on the background's luminance
            long contentColor = it != companion.unspecified() ? it : ColorFactory.luminance(color) > 0.9D ? companion.black() : companion.white();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer.endReplaceableGroup();
            return contentColor;
        }
    }
}
