/*
 * Computes fling distance and duration from a spline deceleration model. The constructor fixes the
 * start velocity and a friction magnitude based on density. Each computation takes the spline
 * deceleration l of its argument against their product. That value becomes a distance through
 * exp(rate/(rate-1)·l) and milliseconds through exp(l/(rate-1))·1000. FlingInfo keeps one result
 * and samples distance and velocity along it by elapsed time.
 */
package app.core;

import androidx.compose.animation.AndroidFlingSpline;
import androidx.compose.ui.unit.Density;

public final class FlingCalculator {
    public final float initialVelocity;
    /**
     * Friction factor derived from the screen density and computed once in the constructor; every
     * formula uses it multiplied by initialVelocity.
     */
    public final float magnitude;
    public final Density density;

    public FlingCalculator(float initialVelocity,Density density){
        this.initialVelocity=initialVelocity;
        this.density=density;
        this.magnitude=this.computeDeceleration(this.density);
    }

    public final float computeDeceleration(Density density){
        // The 0.84 coefficient is fixed, so only the density changes the result.
        return FlingMath.deceleration(0.84F, density.getDensity());
    }

    public final float getVelocity(final float progress){
        double splineDeceleration=this.getSplineDeceleration(progress);
        double rateMinusOne=FlingMath.getDecelerationRate()-1.0D;
        // Returns the same quantity that getFlingInfo stores as distance, with progress passed in
        // the velocity slot of the spline deceleration.
        return (float)((double)(this.initialVelocity*this.magnitude)*Math.exp(FlingMath.getDecelerationRate()/rateMinusOne*splineDeceleration));
    }

    public final long getDuration(float velocity){
        double splineDeceleration=this.getSplineDeceleration(velocity);
        double rateMinusOne=FlingMath.getDecelerationRate()-1.0D;
        // The result is in milliseconds, truncated to a long.
        return (long)(Math.exp(splineDeceleration/rateMinusOne)*(double)1000);
    }

    public final FlingCalculator.FlingInfo getFlingInfo(float velocity){
        double splineDeceleration=this.getSplineDeceleration(velocity);
        double rateMinusOne=FlingMath.getDecelerationRate()-1.0D;
        // The passed velocity only feeds the spline deceleration and is stored as FlingInfo's
        // initial velocity; the distance scale uses the constructor's initialVelocity.
        float distance=(float)((double)(this.initialVelocity*this.magnitude)*Math.exp(FlingMath.getDecelerationRate()/rateMinusOne*splineDeceleration));
        long duration=(long)(Math.exp(splineDeceleration/rateMinusOne)*(double)1000);
        return new FlingCalculator.FlingInfo(velocity,distance, duration);
    }

    public final double getSplineDeceleration(float velocity){
        return AndroidFlingSpline.INSTANCE.deceleration(velocity, this.initialVelocity*this.magnitude);
    }

    public static final class FlingInfo{
        public final float initialVelocity;
        public final float distance;
        public final long duration;

        //ctor
        public FlingInfo(float initialVelocity,float distance,long duration){
            this.initialVelocity=initialVelocity;
            this.distance=distance;
            this.duration=duration;
        }

        public final float getDistance(long time){
            float fraction;
            // Fraction of the fling that has elapsed: time 150 of duration 300 gives 0.5. A zero
            // or negative duration counts as finished, fraction 1, and a time past the duration
            // gives a fraction above 1.
            if (this.duration > 0L) {
                fraction = (float)time / (float)this.duration;
            } else {
                fraction = 1.0F;
            }

            // The sign of the stored velocity sets the direction, so a negative fling gives a
            // negative distance of the same size.
            return (float)Math.signum(this.initialVelocity) * this.distance * AndroidFlingSpline.INSTANCE.flingPosition(fraction).getDistanceCoefficient();
        }

        public final float getVelocity(long time){
            float fraction;
            if (this.duration > 0L) {
                fraction = (float)time / (float)this.duration;
            } else {
                fraction = 1.0F;
            }

            // Scales the spline's velocity coefficient by distance over duration, then by 1000,
            // giving units per second instead of per millisecond.
            return (float)Math.signum(this.initialVelocity) * this.distance * AndroidFlingSpline.INSTANCE.flingPosition(fraction).getVelocityCoefficient() / (float)this.duration * (float)1000;
        }

        @Override
        public boolean equals(Object cmpObj) {
            if (this == cmpObj) {
                return true;
            } else {
                if (cmpObj instanceof FlingCalculator.FlingInfo) {
                    FlingCalculator.FlingInfo other = (FlingCalculator.FlingInfo)cmpObj;
                    if (Float.compare(this.initialVelocity, other.initialVelocity) != 0) {
                        return false;
                    }

                    if (Float.compare(this.distance, other.distance) != 0) {
                        return false;
                    }

                    if (this.duration != other.duration) {
                        return false;
                    }
                } else {
                    return false;
                }

                return true;
            }
        }

        @Override
        public int hashCode() {
            // Mixes the fields as (hash(distance) + hash(initialVelocity)·31)·31 + hash(duration),
            // matching the three fields that equals compares.
            return (Float.hashCode(this.distance) + (Float.hashCode(this.initialVelocity) * 31)) * 31 + Long.hashCode(this.duration);
        }

        @Override
        public String toString() {
            return "FlingInfo(initialVelocity=" + this.initialVelocity + ", distance=" + this.distance + ", duration=" + this.duration + ')';
        }
    }
}
