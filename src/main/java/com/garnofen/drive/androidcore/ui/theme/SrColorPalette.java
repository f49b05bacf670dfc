/*
 * Defines the app's colours as static long values, each made once at class initialization by
 * ColorFactory, and exposes them through instance getters on INSTANCE singletons. The outer class
 * holds a shared palette, and the nested SrAccentColors, SrDarkColors and SrLightColors hold their
 * own groups. Some entries copy others instead of defining a colour: srSecondaryHigh copies
 * srOnPrimaryBright, SrDarkColors.disabled copies srOnSecondary, and SrLightColors takes primary
 * from SrDarkColors and disabled from its own scrim. Because of those copies, first use of
 * SrLightColors initializes SrDarkColors, which initializes the outer class. SrDarkColorScheme,
 * SrLightColorScheme and SrThemeColors build their colours from these getters.
 */
package com.garnofen.drive.androidcore.ui.theme;

import app.core.ColorFactory;

/**
 * The getters are instance methods over static fields, so callers reach them through INSTANCE; the
 * public static fields give the same values directly.
 */
public final class SrColorPalette {

    /**
     * INSTANCE is created before the colour fields are set, which causes no harm here because the
     * class declares no constructor and nothing in this initializer calls a getter.
     */
    public static final SrColorPalette INSTANCE = new SrColorPalette();
    /**
     * Each fromArgb argument is one packed colour written as a long literal; every such value in
     * this file exceeds the int range, hence the L suffix.
     */
    public static final long srPrimary = ColorFactory.fromArgb(4290479868L);
    public static final long srPrimaryVariant = ColorFactory.fromArgb(4281538396L);
    public static final long srSecondaryVariant = ColorFactory.fromArgb(4291280597L);
    public static final long srOnPrimaryDim = ColorFactory.fromArgb(4279438154L);

    /**
     * Has no getter of its own; getSrSecondaryHigh returns its value through the srSecondaryHigh
     * copy, which SrDarkColorScheme and SrThemeColors read.
     */
    public static final long srOnPrimaryBright = ColorFactory.fromArgb(4293066905L);

    public static final long srWarning = ColorFactory.fromArgb(4278442693L);
    public static final long srSecondary = ColorFactory.fromArgb(4290697939L);
    public static final long srOnPrimaryVariant = ColorFactory.fromArgb(4278206521L);
    /**
     * Returned by both getSrAccentColor and getSrAccent and copied into
     * SrThemeColors.srPrimaryVariant; SrDarkColorScheme also repeats this number as a literal,
     * which does not follow edits made here.
     */
    public static final long srAccent = ColorFactory.fromArgb(4281545523L);
    public static final long srOnSurfaceDim = ColorFactory.fromArgb(4283388248L);
    public static final long srOnSurfaceBright = ColorFactory.fromArgb(4293651435L);
    public static final long srDisabled = ColorFactory.fromArgb(4291348680L);
    /**
     * Read through getSrOnSecondary and getSrMutedColor alike, and copied into
     * SrDarkColors.disabled when that class initializes, so a change here also changes the dark
     * disabled colour.
     */
    public static final long srOnSecondary = ColorFactory.fromArgb(4292468446L);
    public static final long srOnPrimary = ColorFactory.fromArgb(4292730333L);
    /**
     * Returned by getSrOnSurface and getSrNeutralColor; SrDarkColorScheme writes the same number
     * again as a literal, so the two must be edited together.
     */
    public static final long srOnSurface = ColorFactory.fromArgb(4287137928L);
    public static final long srError = ColorFactory.fromArgb(4293848814L);
    public static final long srSuccess = ColorFactory.fromArgb(4294506744L);
    public static final long srOnError = ColorFactory.fromArgb(4278638240L);
    public static final long srOnBackground = ColorFactory.fromArgb(4294391405L);
    public static final long srBackground = ColorFactory.fromArgb(4289583871L);
    /**
     * These fields are not compile-time constants and are set in declaration order, so this copy
     * must stay below srOnPrimaryBright; moved above it, the simple-name forward reference would
     * not compile.
     */
    public static final long srSecondaryHigh = srOnPrimaryBright;
    public static final long srOnSuccess = ColorFactory.fromArgb(4294873601L);
    /**
     * The only colour in this group built by fromRgba from four separate small components rather
     * than one packed number; SrThemeColors exposes it as srBackground.
     */
    public static final long srSurface = ColorFactory.fromRgba(35, 38, 47, 26);

    /** The same value as srAccent, under the name ManifestStopStyles reads. */
    public final long getSrAccentColor() {
        return srAccent;
    }

    /** The schemes' neutral colour: the dark scheme's neutralColor is this same value. */
    public final long getSrNeutralColor() {
        return srOnSurface;
    }

    /** The schemes' muted colour: the dark scheme's mutedColor (SrDarkColors.disabled) is this. */
    public final long getSrMutedColor() {
        return srOnSecondary;
    }

    public final long getSrAccent() {
        return srAccent;
    }

    public final long getSrDisabled() {
        return srDisabled;
    }

    public final long getSrError() {
        return srError;
    }

    public final long getSrOnBackground() {
        return srOnBackground;
    }

    /**
     * SrThemeColors copies this into srError, and SrDarkColorScheme passes it into one slot.
     */
    public final long getSrOnError() {
        return srOnError;
    }

    public final long getSrOnPrimary() {
        return srOnPrimary;
    }

    public final long getSrOnPrimaryVariant() {
        return srOnPrimaryVariant;
    }

    public final long getSrOnSecondary() {
        return srOnSecondary;
    }

    /**
     * Fills two slots in each of the two schemes and is copied into SrThemeColors.srSuccess.
     */
    public final long getSrOnSuccess() {
        return srOnSuccess;
    }

    public final long getSrOnSurface() {
        return srOnSurface;
    }

    /**
     * Three getters add a Color suffix to the field name: getSrPrimaryColor, getSrSecondaryColor
     * and getSrSurfaceColor return srPrimary, srSecondary and srSurface.
     */
    public final long getSrPrimaryColor() {
        return srPrimary;
    }

    public final long getSrPrimaryVariant() {
        return srPrimaryVariant;
    }

    public final long getSrSecondaryColor() {
        return srSecondary;
    }

    public final long getSrSecondaryVariant() {
        return srSecondaryVariant;
    }

    public final long getSrSuccess() {
        return srSuccess;
    }

    public final long getSrSurfaceColor() {
        return srSurface;
    }

    public final long getSrSecondaryHigh() {
        return srSecondaryHigh;
    }

    public final long getSrWarning() {
        return srWarning;
    }

    public final long getSrBackground() {
        return srBackground;
    }

    /**
     * Only accent and accentVariant have getters; the other four colours are reachable only as
     * public static fields.
     */
    public static final class SrAccentColors {
        public static final SrColorPalette.SrAccentColors INSTANCE = new SrColorPalette.SrAccentColors();
        public static final long accentVariant = ColorFactory.fromArgb(4282327366L);
        public static final long accentContainer = ColorFactory.fromArgb(4290009671L);

        public static final long onAccent = ColorFactory.fromArgb(4281539092L);
        public static final long accentDim = ColorFactory.fromArgb(4291344534L);
        public static final long accentBright = ColorFactory.fromArgb(4293321424L);
        public static final long accent = ColorFactory.fromArgb(4282813580L);

        public final long getAccent() {
            return SrColorPalette.SrAccentColors.accent;
        }

        public final long getAccentVariant() {
            return SrColorPalette.SrAccentColors.accentVariant;
        }
    }

    /**
     * Dark-group colours read by SrDarkColorScheme; its primary also feeds SrLightColors.primary
     * and SrThemeColors.srOnSurface. First access to any member runs the static block below, which
     * in turn initializes the outer palette.
     */
    public static final class SrDarkColors {
        public static final SrColorPalette.SrDarkColors INSTANCE = new SrColorPalette.SrDarkColors();
        public static final long onPrimary = ColorFactory.white();
        public static final long background = ColorFactory.fromArgb(4294243572L);
        public static final long primary = ColorFactory.fromArgb(4278227199L);
        public static final long primaryVariant = ColorFactory.fromArgb(4278209413L);
        public static final long secondary = ColorFactory.fromArgb(4285120767L);
        public static final long secondaryVariant = ColorFactory.fromArgb(4293588735L);
        public static final long surface = ColorFactory.fromArgb(4291619327L);
        public static final long surfaceVariant = ColorFactory.fromArgb(4291688428L);
        public static final long error = ColorFactory.fromArgb(4294952102L);
        public static final long outline = ColorFactory.fromArgb(4294964454L);
        public static final long onSurface = ColorFactory.fromArgb(4294825954L);
        public static final long disabled;

        static {
            // Goes through the outer palette's getter, so SrColorPalette finishes initializing
            // first; the outer initializer never refers to this nested class, so the two cannot
            // wait on each other.
            disabled = SrColorPalette.INSTANCE.getSrOnSecondary();
        }

        public final long getBackground() {
            return SrColorPalette.SrDarkColors.background;
        }

        public final long getDisabled() {
            return SrColorPalette.SrDarkColors.disabled;
        }

        public final long getError() {
            return SrColorPalette.SrDarkColors.error;
        }

        public final long getOnPrimary() {
            return SrColorPalette.SrDarkColors.onPrimary;
        }

        public final long getOnSurface() {
            return SrColorPalette.SrDarkColors.onSurface;
        }

        /**
         * This one value fills three slots of the dark scheme, three of the light scheme through
         * SrLightColors.primary, and SrThemeColors.srOnSurface.
         */
        public final long getPrimary() {
            return SrColorPalette.SrDarkColors.primary;
        }

        public final long getPrimaryVariant() {
            return SrColorPalette.SrDarkColors.primaryVariant;
        }

        public final long getSecondary() {
            return SrColorPalette.SrDarkColors.secondary;
        }

        public final long getSecondaryVariant() {
            return SrColorPalette.SrDarkColors.secondaryVariant;
        }

        public final long getSurface() {
            return SrColorPalette.SrDarkColors.surface;
        }

        public final long getSurfaceVariant() {
            return SrColorPalette.SrDarkColors.surfaceVariant;
        }
    }

    /**
     * Light-group colours: three are set inline and the rest in the static block, where the order
     * of assignments matters wherever one reads another.
     */
    public static final class SrLightColors {
        public static final SrColorPalette.SrLightColors INSTANCE = new SrColorPalette.SrLightColors();
        public static final long background = ColorFactory.fromArgb(4278192914L);

        public static final long primaryContainer = ColorFactory.fromArgb(4280099624L);

        public static final long secondaryContainer = ColorFactory.fromArgb(4280427042L);

        /**
         * Holds no colour of its own: the static block copies SrDarkColors.primary, so editing the
         * dark primary changes this one too.
         */
        public static final long primary;

        public static final long onPrimary;

        public static final long secondary;

        public static final long onSecondary;

        public static final long error;

        public static final long onErrorContainer;

        public static final long errorVariant;

        public static final long surface;

        public static final long onSurface;

        public static final long surfaceVariant;

        public static final long outlineVariant;

        public static final long tertiary;

        public static final long tertiaryContainer;

        public static final long onTertiary;

        public static final long errorContainer;

        public static final long onBackground;

        public static final long onSurfaceVariant;

        public static final long surfaceDim;

        public static final long surfaceBright;

        public static final long shadow;

        public static final long overlay;

        public static final long highlight;

        public static final long divider;

        public static final long dividerVariant;

        public static final long scrim;

        public static final long outline;

        public static final long disabled;

        static {
            // Reading SrDarkColors.INSTANCE initializes SrDarkColors, and through it the outer
            // palette, before this block continues.
            primary = SrColorPalette.SrDarkColors.INSTANCE.getPrimary();
            onPrimary = ColorFactory.fromArgb(4286301951L);
            secondary = ColorFactory.fromArgb(4278219724L);
            onSecondary = ColorFactory.fromArgb(4278202710L);
            error = ColorFactory.fromArgb(4282535768L);
            onErrorContainer = ColorFactory.fromArgb(4281025107L);
            errorVariant = ColorFactory.fromArgb(4294933204L);
            surface = ColorFactory.fromArgb(4278611768L);
            onSurface = ColorFactory.fromArgb(4278200596L);
            surfaceVariant = ColorFactory.fromArgb(4294942016L);
            outlineVariant = ColorFactory.fromArgb(4281016601L);
            tertiary = ColorFactory.fromArgb(4289139775L);
            tertiaryContainer = ColorFactory.fromArgb(4281207830L);
            onTertiary = ColorFactory.white();
            // SrLightColorScheme passes this value twice through getErrorContainer and once more
            // as an equal literal that does not follow edits made here.
            errorContainer = ColorFactory.fromArgb(4292401368L);
            onBackground = ColorFactory.fromArgb(4281471763L);
            onSurfaceVariant = ColorFactory.fromArgb(4279766028L);
            surfaceDim = ColorFactory.fromArgb(4279570753L);
            surfaceBright = ColorFactory.fromArgb(4284443973L);
            shadow = ColorFactory.fromArgb(4282547007L);
            overlay = ColorFactory.fromArgb(4280455042L);
            highlight = ColorFactory.fromArgb(4287019873L);
            divider = ColorFactory.fromArgb(4284832892L);
            dividerVariant = ColorFactory.fromArgb(4281673022L);
            // scrim has no getter of its own; getDisabled returns the same value because disabled
            // copies it below.
            scrim = ColorFactory.fromArgb(4289039473L);
            outline = ColorFactory.fromArgb(4283779912L);
            // Must stay after the scrim assignment: a qualified name escapes Java's
            // definite-assignment check, so moved earlier this line would still compile and
            // silently copy 0.
            disabled = SrColorPalette.SrLightColors.scrim;
        }

        public final long getBackground() {
            return SrColorPalette.SrLightColors.background;
        }

        public final long getDisabled() {
            return SrColorPalette.SrLightColors.disabled;
        }

        public final long getError() {
            return SrColorPalette.SrLightColors.error;
        }

        public final long getErrorContainer() {
            return SrColorPalette.SrLightColors.errorContainer;
        }

        public final long getOnBackground() {
            return SrColorPalette.SrLightColors.onBackground;
        }

        public final long getOnPrimary() {
            return SrColorPalette.SrLightColors.onPrimary;
        }

        public final long getOnSecondary() {
            return SrColorPalette.SrLightColors.onSecondary;
        }

        public final long getOnSurface() {
            return SrColorPalette.SrLightColors.onSurface;
        }

        public final long getOnTertiary() {
            return SrColorPalette.SrLightColors.onTertiary;
        }

        public final long getOutline() {
            return SrColorPalette.SrLightColors.outline;
        }

        public final long getOutlineVariant() {
            return SrColorPalette.SrLightColors.outlineVariant;
        }

        public final long getPrimary() {
            return SrColorPalette.SrLightColors.primary;
        }

        public final long getPrimaryContainer() {
            return SrColorPalette.SrLightColors.primaryContainer;
        }

        public final long getSecondary() {
            return SrColorPalette.SrLightColors.secondary;
        }

        public final long getSecondaryContainer() {
            return SrColorPalette.SrLightColors.secondaryContainer;
        }

        public final long getSurface() {
            return SrColorPalette.SrLightColors.surface;
        }

        public final long getTertiary() {
            return SrColorPalette.SrLightColors.tertiary;
        }

        public final long getTertiaryContainer() {
            return SrColorPalette.SrLightColors.tertiaryContainer;
        }
    }
}
