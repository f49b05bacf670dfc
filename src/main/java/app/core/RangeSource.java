/*
 * Supplies a finite animation spec for a start and end pair and reports whether it is ready.
 */
package app.core;

import androidx.compose.animation.core.FiniteAnimationSpec;

public interface RangeSource {
    FiniteAnimationSpec createRange(long start, long end);

    boolean isReady();
}
