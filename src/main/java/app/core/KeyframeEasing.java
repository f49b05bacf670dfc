package app.core;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.VectorConvertersKt;
import kotlin.ranges.RangesKt;

/**
 * Float animation spec that eases from the initial to the target value over a fixed duration,
 * after a delay.
 *
 * @param durationMillis duration of the animation spec.
 * @param delayMillis    amount of time in milliseconds the animation should wait before starting.
 * @param easing         The easing to be used.
 */
public final class KeyframeEasing implements FloatAnimationSpec {
    public final int durationMillis;
    public final int delayMillis;
    public final Easing easing;

    public KeyframeEasing(int durationMillis, int delayMillis, Easing easing) {
        this.durationMillis = durationMillis;
        this.delayMillis = delayMillis;
        this.easing = easing;
    }

    @Override
    public float getValueFromNanos(long playTimeNanos, float initialValue, float targetValue,
                                           float initialVelocity) {
        // Milliseconds are truncated, then the delay is removed and the result clamped to [0,
        // duration]. With duration 300 and delay 100, 250 ms gives 150, so the fraction is 0.5.
        long clampedPlayTime = getClampedIndex(playTimeNanos / 1000000L);
        // A zero duration jumps straight to the target value.
        float rawFraction = durationMillis == 0 ? 1.0F : (float) clampedPlayTime / (float) durationMillis;
        return VectorConvertersKt.lerp(initialValue, targetValue,
                easing.transform(RangesKt.coerceIn(rawFraction, 0.0F, 1.0F)));
    }

    @Override
    public long getDurationNanos(float initialValue, float targetValue, float initialVelocity) {
        // The total includes the delay, converted from milliseconds to nanoseconds.
        return (delayMillis + durationMillis) * 1000000L;
    }

    @Override
    public float getVelocityFromNanos(long playTimeNanos, float initialValue, float targetValue,
                                      float initialVelocity) {
        long clampedPlayTime = getClampedIndex(playTimeNanos / 1000000L);
        if (clampedPlayTime < 0L) {
            // Before animation starts, velocity is zero
            return 0f;
        } else if (clampedPlayTime == 0L) {
            // At clamped time 0, which covers the whole delay, the caller's velocity is passed
            // through.
            return initialVelocity;
        } else {
            float start = getValueFromNanos(
                    (clampedPlayTime - 1L + delayMillis) * 1000000L,
                    initialValue,
                    targetValue,
                    initialVelocity
            );
            // Values taken 1 ms apart; multiplying their difference by 1000 gives units per
            // second.
            float stop = getValueFromNanos(
                    (clampedPlayTime + delayMillis) * 1000000L,
                    initialValue,
                    targetValue,
                    initialVelocity
            );
            // Calculate velocity using difference quotient
            return (stop - start) * 1000.0F;
        }
    }

    public final long getClampedIndex(long clampedPlayTime) {
        return RangesKt.coerceIn(clampedPlayTime - delayMillis, 0L, durationMillis);
    }
}
