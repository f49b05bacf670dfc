/*
 * Picks one of two fixed colour sets for a manifest stop according to its status, for use inside
 * Compose. getStopStyle wraps the choice in a replaceable group with optional trace events, and
 * the two StopStyle constants are built once when the class is initialised.
 */
package app.core;

import androidx.compose.runtime.ComposerKt;

import com.garnofen.drive.androidcore.ui.theme.SrColorPalette;
import com.garnofen.drive.androidcore.ui.theme.SrDarkColorScheme;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode;

import kotlin.NoWhenBranchMatchedException;

@SuppressWarnings("WeakerAccess")
public final class ManifestStopStyles {

    public static final ManifestStopStyles INSTANCE = new ManifestStopStyles();

    @SuppressWarnings("WeakerAccess")
    public StopStyle getStopStyle(MaStatusCode status, androidx.compose.runtime.Composer composer, int changed) {
        // Opens a group that the matching endReplaceableGroup closes just before the style is
        // returned.
        composer.startReplaceableGroup(-1007021612);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1007021612, changed, -1,
                    "com.garnofen.drive.androidcore.ui.theme.entity.ManifestGradientTheme.StopStyle.getStopStyle (ManifestGradientTheme.kt:46)");
        }
        StopStyle style;
        // Pending and in-progress stops share one style, cancelled and finished stops share the
        // other. Any other status throws NoWhenBranchMatchedException, and a null status throws
        // NullPointerException from the enum switch.
        switch (status) {
            case PENDING:
            case IN_PROGRESS:
                style = inProgressStyle;
                break;
            case CANCELLED:
            case FINISHED:
                style = finishedStyle;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return style;
    }

    /**
     * Both styles share the same third colour from ColorFactory.fromArgb and pass null as the last
     * argument; they differ in the other four colours.
     */
    public static final StopStyle inProgressStyle = new StopStyle(
            SrDarkColorScheme.getColorScheme().getActiveStopColor(),
            SrColorPalette.INSTANCE.getSrAccent(),
            ColorFactory.fromArgb(4287877071L),
            SrDarkColorScheme.getColorScheme().getNeutralColor(),
            SrColorPalette.INSTANCE.getSrPrimaryColor(),
            null);

    public static final StopStyle finishedStyle = new StopStyle(
            SrDarkColorScheme.getColorScheme().getInactiveStopColor(),
            SrColorPalette.INSTANCE.getSrSecondaryColor(),
            ColorFactory.fromArgb(4287877071L),
            SrDarkColorScheme.getColorScheme().getMutedColor(),
            SrDarkColorScheme.getColorScheme().getNeutralColor(),
            null);

    public static final int DEFAULT_VALUE = 0;
}
