/*
 * Builds the dark SrColorScheme once, when the class initializes, and both getters return that
 * same object. Its slots take SrDarkColors values, shared palette values, white and some packed
 * literals, all passed by position, so inserting, dropping or reordering an argument shifts every
 * later colour into a different slot.
 */
package com.garnofen.drive.androidcore.ui.theme;

import app.core.ColorFactory;
import app.core.SrColorScheme;

public abstract class SrDarkColorScheme {
    public static final SrColorScheme colorScheme;

    static {
        SrColorPalette.SrDarkColors colors = SrColorPalette.SrDarkColors.INSTANCE;
        SrColorPalette palette = SrColorPalette.INSTANCE;
        // The leading false is true in SrLightColorScheme; the literals equal to srAccent and
        // srOnSurface are not linked to those fields, so palette edits skip these slots.
        colorScheme = new SrColorScheme(false, colors.getPrimary(), colors.getPrimaryVariant(), colors.getSecondary(), colors.getSecondaryVariant(), colors.getSurface(), palette.getSrSecondaryHigh(), palette.getSrAccent(), palette.getSrOnSuccess(), colors.getError(), palette.getSrOnSuccess(), palette.getSrOnError(), colors.getSurfaceVariant(), palette.getSrOnBackground(), colors.getOnSurface(), colors.getPrimary(), ColorFactory.fromArgb(4281545523L), ColorFactory.fromArgb(4287137928L), ColorFactory.fromArgb(4292467161L), ColorFactory.fromArgb(4289374890L), ColorFactory.fromArgb(4290690750L), ColorFactory.white(), colors.getPrimary(), palette.getSrOnPrimaryVariant(), palette.getSrPrimaryVariant(), palette.getSrSuccess(), palette.getSrError(), colors.getDisabled(), palette.getSrError(), palette.getSrError(), palette.getSrAccent(), ColorFactory.white(), ColorFactory.white(), ColorFactory.white(), palette.getSrAccent(), ColorFactory.white(), ColorFactory.fromArgb(4294638330L), colors.getBackground(), palette.getSrAccent(), colors.getOnPrimary(), colors.getDisabled(), null);
    }

    /** The dark scheme, under the name ManifestStopStyles reads. */
    public static final SrColorScheme getColors() {
        return colorScheme;
    }

    public static final SrColorScheme getColorScheme() {
        return colorScheme;
    }
}
