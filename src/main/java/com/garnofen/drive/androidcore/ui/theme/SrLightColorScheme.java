/*
 * Builds the light SrColorScheme once at class initialization, using the same positional layout as
 * SrDarkColorScheme but with a leading true, and getColorScheme returns that one object. Slots
 * come mostly from SrLightColors, plus shared palette values, black, white and packed literals.
 */
package com.garnofen.drive.androidcore.ui.theme;

import app.core.ColorFactory;
import app.core.SrColorScheme;

public abstract class SrLightColorScheme {
    public static final SrColorScheme colorScheme;

    static {
        SrColorPalette.SrLightColors colors = SrColorPalette.SrLightColors.INSTANCE;
        SrColorPalette palette = SrColorPalette.INSTANCE;
        // colors.getPrimary() is SrDarkColors.primary copied over, so three slots here follow the
        // dark primary; the literal equal to errorContainer does not follow edits to that field.
        colorScheme = new SrColorScheme(true, colors.getPrimary(), colors.getOnPrimary(), colors.getSecondary(), colors.getOnSecondary(), colors.getOnSecondary(), colors.getDisabled(), ColorFactory.white(), palette.getSrOnSuccess(), colors.getOutlineVariant(), palette.getSrOnSuccess(), colors.getSurface(), colors.getOnSurface(), colors.getTertiary(), colors.getTertiaryContainer(), colors.getPrimary(), ColorFactory.white(), ColorFactory.fromArgb(4289179830L), ColorFactory.fromArgb(4283453016L), ColorFactory.fromArgb(4292401368L), ColorFactory.fromArgb(4292993505L), colors.getOnTertiary(), colors.getPrimary(), ColorFactory.fromArgb(4282941044L), ColorFactory.fromArgb(4287330210L), colors.getPrimaryContainer(), ColorFactory.black(), palette.getSrOnSecondary(), ColorFactory.black(), palette.getSrError(), colors.getError(), colors.getErrorContainer(), colors.getBackground(), colors.getBackground(), colors.getErrorContainer(), colors.getBackground(), colors.getPrimaryContainer(), colors.getSecondaryContainer(), ColorFactory.black(), colors.getOutline(), colors.getOnBackground(), null);
    }

    public static final SrColorScheme getColorScheme() {
        return colorScheme;
    }
}
