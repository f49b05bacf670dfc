package app.core;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.util.MathHelpersKt;
import kotlin.ranges.RangesKt;

/**
 * Internal helpers for working with {@link FontWeight} values.
 */
public abstract class FontWeightUtil {

    /**
     * Linear interpolates between two font weights, clamping to the valid
     * range (1..1000).
     */
    public static final FontWeight lerp(FontWeight start, FontWeight stop, float fraction) {
        int interpolated = MathHelpersKt.lerp(
                start.getWeight(),
                stop.getWeight(),
                fraction
        );
        int clamped = RangesKt.coerceIn(interpolated, 1, 1000);
        return new FontWeight(clamped);
    }
}
