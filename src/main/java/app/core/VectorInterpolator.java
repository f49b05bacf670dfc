/*
 * Applies a single-float decay spec to every component of an AnimVector on its own. Each of the
 * target, value and velocity results is written into a vector that is created from the initial
 * value on first use and then reused. A returned vector is therefore overwritten by the next call
 * to the same method, and callers must copy it to keep it. Loop sizes come from the cached vector,
 * so later calls need vectors of the same size.
 */
package app.core;

public final class VectorInterpolator implements DecaySpec {
    public final FloatDecaySpec floatDecaySpec;
    public final float absVelocityThreshold;
    public AnimVector valueVector;
    public AnimVector velocityVector;
    public AnimVector targetVector;

    public VectorInterpolator(FloatDecaySpec floatDecaySpec) {
        this.floatDecaySpec = floatDecaySpec;
        // The threshold is read once here, and getAbsVelocityThreshold returns this stored copy.
        this.absVelocityThreshold = floatDecaySpec.getAbsVelocityThreshold();
    }

    @Override
    public float getAbsVelocityThreshold() {
        return this.absVelocityThreshold;
    }

    @Override
    public AnimVector getTargetValue(AnimVector initialValue, AnimVector initialVelocity) {
        if (this.targetVector == null) {
            this.targetVector = AnimVectors.newInstance(initialValue);
        }
        AnimVector vector = this.targetVector;
        if (vector == null) {
            vector = null;
        }
        int size = vector.getSize();
        // Each index decays only from its own start value and velocity. Example: value (10, 0)
        // with velocity (5, -5) gives a first target that depends on 10 and 5 alone, and a second
        // that depends on 0 and -5 alone.
        for (int i = 0; i < size; i++) {
            AnimVector target = this.targetVector;
            if (target == null) {
                target = null;
            }
            target.set(i, this.floatDecaySpec.getTargetValue(initialValue.get(i), initialVelocity.get(i)));
        }
        AnimVector result = this.targetVector;
        return result == null ? null : result;
    }

    @Override
    public AnimVector getValueFromNanos(long playTimeNanos, AnimVector initialValue, AnimVector initialVelocity) {
        if (this.valueVector == null) {
            this.valueVector = AnimVectors.newInstance(initialValue);
        }
        AnimVector vector = this.valueVector;
        if (vector == null) {
            vector = null;
        }
        int size = vector.getSize();
        for (int i = 0; i < size; i++) {
            AnimVector target = this.valueVector;
            if (target == null) {
                target = null;
            }
            // The same per-index computation is done at the given play time.
            target.set(i, this.floatDecaySpec.getValueFromNanos(playTimeNanos, initialValue.get(i), initialVelocity.get(i)));
        }
        AnimVector result = this.valueVector;
        return result == null ? null : result;
    }

    @Override
    public AnimVector getVelocityFromNanos(long playTimeNanos, AnimVector initialValue, AnimVector initialVelocity) {
        if (this.velocityVector == null) {
            this.velocityVector = AnimVectors.newInstance(initialValue);
        }
        AnimVector vector = this.velocityVector;
        if (vector == null) {
            vector = null;
        }
        int size = vector.getSize();
        for (int i = 0; i < size; i++) {
            AnimVector target = this.velocityVector;
            if (target == null) {
                target = null;
            }
            target.set(i, this.floatDecaySpec.getVelocityFromNanos(playTimeNanos, initialValue.get(i), initialVelocity.get(i)));
        }
        AnimVector result = this.velocityVector;
        return result == null ? null : result;
    }

    @Override
    public long getDurationNanos(AnimVector initialValue, AnimVector initialVelocity) {
        // The velocity vector is created here only to learn the component count; its contents are
        // not written.
        if (this.velocityVector == null) {
            this.velocityVector = AnimVectors.newInstance(initialValue);
        }
        AnimVector vector = this.velocityVector;
        if (vector == null) {
            vector = null;
        }
        int size = vector.getSize();
        // The duration is the longest per-component duration, so the animation lasts until the
        // slowest component settles. Example: 200 ms and 350 ms (in nanoseconds) give 350 ms.
        // Starting at 0 means a zero-size vector has a duration of 0.
        long maxDuration = 0;
        for (int i = 0; i < size; i++) {
            maxDuration = Math.max(maxDuration, this.floatDecaySpec.getDurationNanos(initialValue.get(i), initialVelocity.get(i)));
        }
        return maxDuration;
    }
}
