/*
 * Describes a repeating animation by a converter, repeat mode and duration, and produces a
 * RepeatingAnimationSpec on demand. equals and hashCode cover the same three values, so equal
 * specs hash alike.
 */
package app.core

import androidx.compose.animation.core.RepeatMode

/**
 * @property converter 用于生成被重复的动画规格的转换器。
 * @property repeatMode 动画的重复方式。
 * @property durationMillis 传给重复动画规格的时长值。
 */
class RepeatableSpec<T> internal constructor(
    val converter: ModifierAdapter<T, AnimationVector>,
    val repeatMode: RepeatMode,
    val durationMillis: Long
) : VectorizedSpecFactory<T> {
    /**
     * Each call adapts the converter with the given provider and wraps the result, so every call
     * constructs a new RepeatingAnimationSpec.
     */
    override fun <V : AnimationVector> toVectorized(provider: FunctionProvider): AnimationSpec2<V> {
        return RepeatingAnimationSpec(converter.adapt(provider), repeatMode, durationMillis)
    }

    override fun equals(other: Any?): Boolean {
        return other is RepeatableSpec<*> &&
            other.converter == converter &&
            other.repeatMode == repeatMode &&
            DurationMillis.areEqual(other.durationMillis, durationMillis)
    }

    override fun hashCode(): Int {
        var result = converter.hashCode()
        result = 31 * result + repeatMode.hashCode()
        result = 31 * result + DurationMillis.hashOf(durationMillis)
        return result
    }
}
