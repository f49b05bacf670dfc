/*
 * Contract for a curve evaluated at a long time point, given two float parameters.
 */
package app.core;

public interface Curve {
    float getThreshold();

    float getValueAt(long j, float f, float f2);

    long getDuration(float f, float f2);

    float getTargetValue(float f, float f2);

    float getVelocityAt(long j, float f, float f2);
}
