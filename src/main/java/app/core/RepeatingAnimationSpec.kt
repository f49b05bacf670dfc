/*
 * Wraps a duration-based Compose animation spec so that it plays forever. Each play time is
 * shifted by a start delay and folded into a single cycle of the base spec. Under Restart every
 * cycle runs forwards; otherwise odd cycles run backwards. Value and velocity queries both
 * delegate to the base spec with the folded time. Once past the first cycle, they pass the base
 * spec's end-of-first-cycle velocity as the starting velocity.
 */
package app.core

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorizedAnimationSpec
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec

private typealias AnimationValue = AnimationVector
private typealias AnimationSpec2 = VectorizedAnimationSpec<AnimationVector>
private typealias BaseSpec = VectorizedDurationBasedAnimationSpec<AnimationVector>

class RepeatingAnimationSpec(
    private val baseSpec: BaseSpec,
    private val repeatMode: RepeatMode,
    delayMillis: Long
): AnimationSpec2 {

    override val isInfinite: Boolean
        get() = true

    // One cycle is the base duration plus the base's own delay, converted from milliseconds to
    // nanoseconds. For example, 300 ms plus 0 ms gives 300,000,000.
    private val cycleNanos = (baseSpec.durationMillis + baseSpec.delayMillis) * 1000000L
    // Added to every play time before folding, so it shifts the phase of the repetition.
    private val delayNanos = delayMillis * 1000000

    override fun getDurationNanos(initialValue: AnimationValue, targetValue: AnimationValue, initialVelocity: AnimationValue): Long {
        // The spec never ends, so the duration is reported as Long.MAX_VALUE rather than a real
        // length.
        return Long.MAX_VALUE
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationValue,
        targetValue: AnimationValue,
        initialVelocity: AnimationValue
    ): AnimationValue {
        return baseSpec.getValueFromNanos(
            playTimeNanos = getCycleTime(playTimeNanos),
            initialValue = initialValue,
            targetValue = targetValue,
            initialVelocity = getValueAfterCycle(playTimeNanos, initialValue, targetValue, initialVelocity)
        )
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationValue,
        targetValue: AnimationValue,
        initialVelocity: AnimationValue
    ): AnimationValue {
        return baseSpec.getVelocityFromNanos(
            playTimeNanos = getCycleTime(playTimeNanos),
            initialValue = initialValue,
            targetValue = targetValue,
            initialVelocity = getValueAfterCycle(playTimeNanos, initialValue, targetValue, initialVelocity)
        )
    }

    // Example with a 300 ms cycle, no delay and a play time of 400 ms: the iteration is 1, so
    // Restart gives 400 - 300 = 100 ms. The other mode, on this odd iteration, gives 2 × 300 - 400
    // = 200 ms, which plays the cycle backwards from its end.
    private fun getCycleTime(playTimeNanos: Long): Long {
        // A shifted time of zero or less clamps to the start of the cycle.
        if (playTimeNanos + delayNanos <= 0) {
            return 0
        }
        val playTime = playTimeNanos + delayNanos
        val iteration = (playTime / cycleNanos)
        val playTimeWithRespectToRepeatMode = if (repeatMode == RepeatMode.Restart || iteration % 2 == 0L) {
            playTime - (iteration * cycleNanos)
        } else {
            (1 + iteration) * cycleNanos - playTime
        }
        return playTimeWithRespectToRepeatMode
    }

    // The result is used as the initialVelocity argument for both value and velocity queries. The
    // test compares the shifted time against one cycle length.
    private fun getValueAfterCycle(
        playTimeNanos: Long,
        initialValue: AnimationValue,
        targetValue: AnimationValue,
        initialVelocity: AnimationValue
    ): AnimationValue {
        // After the first cycle, the velocity passed on is the velocity at the end of the first
        // cycle. Before that it is initialVelocity.
        return if (playTimeNanos + delayNanos > cycleNanos) {
            val lastPlayTime = cycleNanos - delayNanos
            baseSpec.getVelocityFromNanos(
                playTimeNanos = lastPlayTime,
                initialValue = initialValue,
                targetValue = targetValue,
                initialVelocity = initialVelocity
            )
        } else {
            initialVelocity
        }
    }
}
