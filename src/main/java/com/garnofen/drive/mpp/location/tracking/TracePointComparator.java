/*
 * Orders GPS events by ascending timestamp, the ordering TracePointBuffer uses when it sorts its
 * points.
 */
package com.garnofen.drive.mpp.location.tracking;

import java.util.Comparator;

import app.core.GpsEvent;
import kotlin.comparisons.ComparisonsKt;

public final class TracePointComparator implements Comparator<GpsEvent> {
    @Override
    public int compare(GpsEvent point1, GpsEvent point2) {
        return ComparisonsKt.compareValues(point1.getTimestamp(), point2.getTimestamp());
    }
}
