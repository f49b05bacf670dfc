/*
 * Axis-aligned longitude and latitude box used for point containment and box overlap tests. Its
 * bounds are public final fields, so a box never changes after construction and the getters just
 * return them.
 */
package com.garnofen.drive.mpp.location.spatial;

import app.core.LatLng2;

public final class SpatialRectangle {
    public final double minLongitude;
    public final double minLatitude;
    public final double maxLongitude;
    public final double maxLatitude;

    public SpatialRectangle(double minLongitude, double minLatitude, double maxLongitude, double maxLatitude) {
        this.minLongitude = minLongitude;
        this.minLatitude = minLatitude;
        this.maxLongitude = maxLongitude;
        this.maxLatitude = maxLatitude;
    }

    /**
     * Every edge is inclusive: in a box spanning 0 to 10 on both axes, a point at longitude 10,
     * latitude 5 counts as inside.
     */
    public boolean containsPoint(LatLng2 point) {
        return point.getLongitude() >= minLongitude
                && point.getLongitude() <= maxLongitude
                && point.getLatitude() >= minLatitude
                && point.getLatitude() <= maxLatitude;
    }

    /**
     * True unless one box lies wholly beyond the other on some axis, so shared edges count:
     * longitude spans 0..10 and 10..20 intersect because 10 < 10 is false.
     */
    public boolean intersects(SpatialRectangle other) {
        return !(this.maxLongitude < other.minLongitude ||
                this.minLongitude > other.maxLongitude ||
                this.maxLatitude < other.minLatitude ||
                this.minLatitude > other.maxLatitude);
    }

    public double getMaxLatitude() {
        return this.maxLatitude;
    }

    public double getMaxLongitude() {
        return this.maxLongitude;
    }

    public double getMinLatitude() {
        return this.minLatitude;
    }

    public double getMinLongitude() {
        return this.minLongitude;
    }
}
