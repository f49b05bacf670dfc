/*
 * Static helpers around BoringLayout: one reads whether fallback line spacing is on, one builds a
 * layout from a full argument list, and one measures text for a single-line boring layout.
 */
package app.core;

import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import kotlin.jvm.JvmStatic;

public final class BoringLayoutFactory {

    public static final BoringLayoutFactory INSTANCE = new BoringLayoutFactory();

    public final boolean isFallbackEnabled(BoringLayout layout) {
        return layout.isFallbackLineSpacingEnabled();
    }

    @JvmStatic
    public static final BoringLayout createBoringLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment, float lineSpacingMultiplier, float lineSpacingExtra, BoringLayout.Metrics metrics, boolean includePadding, boolean fallbackLineSpacing, TextUtils.TruncateAt ellipsize, int ellipsizedWidth) {
        // The constructor takes ellipsize and ellipsizedWidth before fallbackLineSpacing, unlike this
        // method's parameter order.
        return new BoringLayout(text, paint, width, alignment, lineSpacingMultiplier, lineSpacingExtra, metrics, includePadding, ellipsize, ellipsizedWidth, fallbackLineSpacing);
    }

    @JvmStatic
    public static final BoringLayout.Metrics measureBoring(CharSequence charSequence, TextPaint paint, TextDirectionHeuristic textDir) {
        // Fallback line spacing is always requested, and null lets BoringLayout allocate new
        // Metrics; the result is null when the text can't use a boring layout.
        return BoringLayout.isBoring(charSequence, paint, textDir, true, null);
    }
}
