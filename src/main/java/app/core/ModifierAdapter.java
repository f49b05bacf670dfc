/*
 * Interface extending FiniteAnimationSpec with one method that builds a vectorized duration-based
 * spec from a two-way converter.
 */
package app.core;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec;

public interface ModifierAdapter extends FiniteAnimationSpec {
   VectorizedDurationBasedAnimationSpec createSpec(TwoWayConverter source);
}
