/*
 * Animates a vector component by component. Each index gets its own FloatAnimation from the
 * provider, or, with the second constructor, one shared animation. Duration is the longest
 * component duration. Value, velocity and end velocity are written into three lazily created
 * vectors that are reused across calls, so each returned vector is overwritten by the next call of
 * the same method; callers must copy it to keep it.
 */
package app.core;

public final class VectorizedAnimationSpec implements FiniteVectorSpec {
    public final AnimationProvider specs;
    public AnimationSpec valueCache;
    public AnimationSpec endCache;
    public AnimationSpec velocityCache;

    public VectorizedAnimationSpec(AnimationProvider specs) {
        this.specs = specs;
    }

    public VectorizedAnimationSpec(FloatAnimation anim) {
        this(new AnimationProvider() {

            @Override
            public FloatAnimation get(int index) {
                return anim;
            }
        });
    }

    @Override
    public long getDurationNanos(AnimationSpec initialValue, AnimationSpec targetValue, AnimationSpec initialVelocity) {
        long maxDuration = 0L;
        // With component durations of 300 ms and 500 ms the result is 500 ms; an empty vector
        // gives 0.
        for (int i : CollectionUtils.until(0, initialValue.getSize())) {
            maxDuration = Math.max(maxDuration, specs.get(i).getDurationNanos(initialValue.get(i), targetValue.get(i), initialVelocity.get(i)));
        }
        return maxDuration;
    }

    @Override
    public AnimationSpec getValueAtNanos(long playTimeNanos, AnimationSpec initialValue, AnimationSpec targetValue, AnimationSpec initialVelocity) {
        if (valueCache == null) {
            // Created once, shaped like the first call's initialVelocity; later calls reuse it
            // whatever their arguments.
            valueCache = VectorFactory.newInstance(initialVelocity);
        }

        AnimationSpec cache = valueCache;

        int size = cache.getSize();

        // The loop runs over the cached vector's size, which the first call fixes.
        for (int i = 0; i < size; i++) {
            AnimationSpec cache2 = valueCache;
            cache2.set(i, specs.get(i).getValueFromNanos(playTimeNanos, initialValue.get(i), targetValue.get(i), initialVelocity.get(i)));
        }

        AnimationSpec cache1 = valueCache;

        return cache1;
    }

    @Override
    public AnimationSpec getVelocityAtNanos(long playTimeNanos, AnimationSpec initialValue, AnimationSpec targetValue, AnimationSpec initialVelocity) {
        if (velocityCache == null) {
            // The velocity cache takes its shape from initialValue rather than initialVelocity.
            velocityCache = VectorFactory.newInstance(initialValue);
        }

        AnimationSpec cache = velocityCache;

        int size = cache.getSize();

        for (int i = 0; i < size; i++) {
            AnimationSpec cache2 = velocityCache;
            cache2.set(i, specs.get(i).getVelocityFromNanos(playTimeNanos, initialValue.get(i), targetValue.get(i), initialVelocity.get(i)));
        }

        AnimationSpec cache3 = velocityCache;

        return cache3;
    }

    @Override
    public AnimationSpec getEndVelocity(AnimationSpec initialValue, AnimationSpec targetValue, AnimationSpec initialVelocity) {
        if (endCache == null) {
            endCache = VectorFactory.newInstance(initialVelocity);
        }

        AnimationSpec cache = endCache;

        int size = cache.getSize();

        for (int i = 0; i < size; i++) {
            AnimationSpec cache2 = endCache;
            cache2.set(i, specs.get(i).getEndVelocity(initialValue.get(i), targetValue.get(i), initialVelocity.get(i)));
        }

        AnimationSpec cache3 = endCache;

        return cache3;
    }
}
