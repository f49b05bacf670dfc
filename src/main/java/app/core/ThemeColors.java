/*
 * Holds two parsed theme colours and a scale helper, set up once during class initialization and
 * reached through the instance singleton.
 */
package app.core;

import android.graphics.Color;

public final class ThemeColors {
    public static final int accentColor;
    public static final ThemeColors instance;
    public static final int primaryColor;

    static {
        ThemeColors themeColors = new ThemeColors();
        instance = themeColors;
        primaryColor = Color.parseColor("#E30099");
        accentColor = Color.parseColor("#AE6BD8");
    }

    public final float computeScale(float f) {
        // The result is 0.25 plus at most 0.01: f = 50 gives 0.255, any f of 100 or more gives
        // 0.26, and negative f goes below 0.25.
        return Float.min(0.0001f * f, 0.01f) + 0.25f;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final int getPrimaryColor() {
        return primaryColor;
    }
}
