package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme;
import com.garnofen.drive.androidcore.ui.theme.SrColorPalette;

/**
 * Compose getters for manifest status colors, returned as the Color's packed long value. Each one
 * opens a replaceable group with its own key and emits trace events only while tracing is on.
 */
public final class ManifestGradientThemeColor {

    public static final int DEFAULT_INDEX;
    public static final ManifestGradientThemeColor INSTANCE;

    static {
        DEFAULT_INDEX = 0;
        INSTANCE = new ManifestGradientThemeColor();
    }

    public final long getMaStatusCancelled(Composer composer, int i) {
        // The group key must match no other group and must be closed by endReplaceableGroup before
        // returning, or the composer's group structure breaks.
        composer.startReplaceableGroup(1135331238);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1135331238, i, -1, "com.garnofen.drive.androidcore.ui.theme.entity.ManifestGradientTheme.Color.<get-maStatusCancelled> (ManifestGradientTheme.kt:30)");
        }
        long result = GarnoFenAppTheme.INSTANCE.getColors(composer, 8).getStatusCancelled();
        // Ending the trace only when one is in progress keeps traceEventStart and traceEventEnd
        // paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return result;
    }

    public final long getMaStatusFinished(Composer composer, int i) {
        composer.startReplaceableGroup(1958643132);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1958643132, i, -1, "com.garnofen.drive.androidcore.ui.theme.entity.ManifestGradientTheme.Color.<get-maStatusFinished> (ManifestGradientTheme.kt:29)");
        }
        // Reads SrColorPalette directly, unlike getMaStatusCancelled, which goes through
        // GarnoFenAppTheme.getColors.
        long result = SrColorPalette.INSTANCE.getStatusFinished();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return result;
    }
}
