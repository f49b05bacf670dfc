/*
 * Wraps Compose decay animation specs: one helper turns a float decay spec into a generic
 * DecayAnimationSpec, and the other asks a float spec where a fling would settle without running
 * an animation.
 */
package app.core

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.FloatDecayAnimationSpec
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.generateDecayAnimationSpec

object AnimationUtils {
    // Returns the value at which a decay from initialValue with initialVelocity comes to rest.
    fun animateFloatValue(
        spec: DecayAnimationSpec<Float>,
        initialValue: Float,
        initialVelocity: Float
    ): Float {
        // Vectorizing with the Float converter lets the one-dimensional start value and velocity
        // be passed as AnimationVectors.
        val vector = spec.vectorize(Float.VectorConverter)
            .getTargetValue(AnimationVector(initialValue), AnimationVector(initialVelocity))
        return vector.value
    }

    fun <T> createAnimationSpec(config: FloatDecayAnimationSpec): DecayAnimationSpec<T> {
        return config.generateDecayAnimationSpec()
    }
}
