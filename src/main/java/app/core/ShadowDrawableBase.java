package app.core;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawableBase extends Drawable {
    /**
     * Roughly 0.7071; 1 - COS_45 ≈ 0.2929 is the part of a corner radius that lies outside the 45°
     * diagonal.
     */
    public static final double COS_45 = Math.cos(Math.toRadians(45.0));

    /**
     * Adds (1 - cos 45°) of the radius to the offset when the corner flag is set.
     * If corner flag is false, returns original offset.
     */
    public static final float adjustShadowOffset(float offset, float radius, boolean isCornerShadow) {
        if (isCornerShadow) {
            // For example, offset 4 with radius 10 gives 4 + 2.929 ≈ 6.93.
            return (float) ((1.0 - COS_45) * radius + offset);
        }
        return offset;
    }

    /**
     * Same as adjustShadowOffset, with the offset scaled by 1.5f.
     * If corner flag is false, returns scaled original offset.
     */
    public static final float adjustShadowOffsetScaled(float offset, float radius, boolean isCornerShadow) {
        if (isCornerShadow) {
            // For example, offset 4 with radius 10 gives 6 + 2.929 ≈ 8.93; only the offset is
            // scaled, not the radius term.
            return (float) (1.5f * offset + (1.0 - COS_45) * radius);
        }
        return 1.5f * offset;
    }
}
