/*
 * Composable factory for a card style. Shape, background color and padding each fall back to theme
 * or page-style values when the caller leaves them out. Bits 1, 2 and 4 of defaults mark which of
 * the three parameters to replace.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.graphics.Shape;
import com.garnofen.drive.androidcore.ui.compose.style.SrPageStyle;
import com.garnofen.drive.androidcore.ui.theme.GarnoFenAppTheme;

public abstract class WidgetStyles {
    public static final CardStyle floatingCardStyle(
        Shape shape,
        long color,
        float padding,
        Composer composer,
        int changed,
        int defaults
    ) {
        // The replaceable group opened here is closed by endReplaceableGroup before the single
        // return, which keeps the composer's groups balanced.
        composer.startReplaceableGroup(-1494081660);
        // For example, defaults 5 sets bits 1 and 4, so shape and padding are replaced and the
        // passed color is kept.
        if ((defaults & 1) != 0) {
            shape = GarnoFenAppTheme.INSTANCE.getShapes(composer, 8).getCardShape();
        }
        if ((defaults & 2) != 0) {
            color = GarnoFenAppTheme.INSTANCE.getColors(composer, 8).getCardBackground();
        }
        if ((defaults & 4) != 0) {
            padding = SrPageStyle.INSTANCE.getEndPadding();
        }
        // Trace start and trace end are both guarded by isTraceInProgress, so they stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1494081660, changed, -1, "com.garnofen.drive.androidcore.ui.compose.style.SrFloatingCardStyle (WidgetStyles.kt:19)");
        }
        CardStyle style = new CardStyle(shape, color, padding, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return style;
    }
}
