/*
 * Exposes the fling constants through static members of a class that cannot be instantiated.
 */
package app.core;

/**
 * The physics behind FlingCalculator, as Compose animation's FlingCalculator.kt keeps it
 * (its computeDeceleration and DecelerationRate are private there).
 */
public final class FlingMath {
    private static final float GRAVITY_EARTH = 9.80665F;
    private static final float INCHES_PER_METER = 39.37F;
    /**
     * Computed once at class load as ln 0.78 / ln 0.9, about 2.358.
     */
    private static final float DECELERATION_RATE = (float) (Math.log(0.78D) / Math.log(0.9D));

    private FlingMath() {
    }

    /** The deceleration in pixels per second squared for a friction and a display density. */
    public static float deceleration(float friction, float density) {
        // Linear in both friction and density, e.g. doubling the density doubles the deceleration.
        return GRAVITY_EARTH * INCHES_PER_METER * density * 160.0F * friction;
    }

    public static float getDecelerationRate() {
        return DECELERATION_RATE;
    }
}
