/*
 * Forwards linear-gradient creation to GradientShaders, with an overload that swaps in defaults
 * chosen by bits.
 */
package app.core;

import android.graphics.Shader;

import java.util.List;

public abstract class ShaderUtil {
    public static final Shader createShader(long start, long stop, List colorStops, List positions, int tileMode)
    {
        return GradientShaders.linearGradient(start, stop, colorStops, positions, tileMode);
    }

    public static Shader createShader(long start, long stop, List colorStops, List positions, int tileMode, int selection, Object marker) {
        // Bit value 8 in selection passes null positions, and bit value 16 uses the default tile
        // mode from TileModes; selection 24 does both.
        return createShader(start, stop, colorStops, (selection & 8) != 0 ? null : positions, (selection & 16) != 0 ? TileModes.Companion.getDefault() : tileMode);
    }
}
