/*
 * Declares an abstract factory for an android Path built from a center point, a radius and a
 * distance.
 */
package app.core;

import android.graphics.Path;

public abstract class PathBuilder {
    public abstract Path createPath(float centerX, float centerY, float radius, float distance);
}
