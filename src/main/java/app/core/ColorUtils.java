/*
 * Singleton Compose helpers: one parses a hex color given without its '#' into a long color value,
 * and the other reads Resources from the composition's current Context.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

public final class ColorUtils {
    public static final ColorUtils INSTANCE = new ColorUtils();

    public final long parseHexColor(String str) {
        // The '#' is added here, so the input must omit it: "FF0000" becomes "#FF0000", while
        // "#FF0000" would become "##FF0000" and parseColor throws IllegalArgumentException.
        return ColorFactory.fromArgb(Color.parseColor('#' + str));
    }

    public final Resources resources(Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2066726621, i, -1, "com.garnofen.drive.androidcore.ui.compose.ComposeUtil.resources (ComposeUtil.kt:30)");
        }
        // The configuration local is read only for its side effect; its value is unused.
        composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        Resources resources = ((Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext())).getResources();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return resources;
    }
}
