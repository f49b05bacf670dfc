/*
 * Compose form style values: fixed dp spacings and a neutral colour, plus composable getters that
 * read the button shape, icon tint and text-field colours from the app theme or TextFieldDefaults.
 */
package app.core;

import androidx.compose.material.TextFieldDefaults;
import androidx.compose.runtime.ComposerKt;

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme;

public final class FormStyle {

    public static final int stable = 0;

    public static final FormStyle INSTANCE = new FormStyle();

    /**
     * Spacings are built with DpUnits.fromInt from whole numbers: tiny 4, small 16, medium 24,
     * large 32.
     */
    public static final float spacingMedium = DpUnits.fromInt(24);

    public static final float spacingLarge = DpUnits.fromInt(32);

    public static final long neutralColor = HexColors.INSTANCE.parse("B8B8B8");

    public static final float spacingSmall = DpUnits.fromInt(16);

    public static final float spacingTiny = DpUnits.fromInt(4);

    public final CornerShape getButtonShape(androidx.compose.runtime.a composer, int changed) {
        // Each composable getter first calls composer.e with its own fixed key, different in every
        // getter, and ends with composer.M; when ComposerKt.M() is true, ComposerKt.X with the
        // same key and a source label follows the first call and ComposerKt.W precedes the last.
        // Keep these pairs in this order around the work.
        composer.e(412532702);
        if (ComposerKt.M()) {
            ComposerKt.X(412532702, changed, -1, "com.garnofen.drive.androidcore.ui.compose.style.SrFormStyle.<get-buttonShape> (SrFormStyle.kt:31)");
        }
        CornerShape buttonShape = GarnoFenAppTheme.INSTANCE.getShapes(composer, 8).getButton();
        if (ComposerKt.M()) {
            ComposerKt.W();
        }
        composer.M();
        return buttonShape;
    }

    public final float getSpacingMedium() {
        return spacingMedium;
    }

    public final float getSpacingLarge() {
        return spacingLarge;
    }

    public final long getNeutralColor() {
        return neutralColor;
    }

    public final float getSpacingSmall() {
        return spacingSmall;
    }

    public final TintFilter getTextFieldIconColorFilter(androidx.compose.runtime.a composer, int changed) {
        composer.e(-1575938744);
        if (ComposerKt.M()) {
            ComposerKt.X(-1575938744, changed, -1, "com.garnofen.drive.androidcore.ui.compose.style.SrFormStyle.textFieldIconColorFilter (SrFormStyle.kt:41)");
        }
        // The tint colour is the theme's icon colour, looked up with the current composer.
        TintFilter colorFilter = ((TintFilter.Factory) null).tint(TintFilter.FACTORY, GarnoFenAppTheme.INSTANCE.getColors(composer, 8).getIconColor(), 0, 2, null);
        if (ComposerKt.M()) {
            ComposerKt.W();
        }
        composer.M();
        return colorFilter;
    }

    public final TextFieldColorSet getTextInputColors(androidx.compose.runtime.a composer, int changed) {
        composer.e(604273986);
        if (ComposerKt.M()) {
            ComposerKt.X(604273986, changed, -1, "com.garnofen.drive.androidcore.ui.compose.style.SrFormStyle.textInputColors (SrFormStyle.kt:34)");
        }
        // Only the third colour argument gets a value, parsed from F5F5F5; every other colour is
        // passed as 0L.
        TextFieldColorSet textFieldColors = TextFieldDefaults.a.l(0L, 0L, HexColors.INSTANCE.parse("F5F5F5"), 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 0, 0, 48, 2097147);
        if (ComposerKt.M()) {
            ComposerKt.W();
        }
        composer.M();
        return textFieldColors;
    }
}
