/*
 * Collects GPS events and puts them in timestamp order on demand. sortedState marks whether points
 * is already ordered; each add resets it, and sortPoints re-sorts only while it is 0.
 */
package com.garnofen.drive.mpp.location.tracking;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import app.core.GpsEvent;

public final class TracePointBuffer {
    public final List<GpsEvent> points = new ArrayList<>();

    /**
     * If 0, points need to be sorted before traces are extracted.
     * If 1, points are in the correct ordering.
     */
    public volatile int sortedState = 0;

    public void addPoint(GpsEvent point) {
        this.points.add(point);
        sortedState = 0;
    }

    public void addTrace(GpsTrace trace) {
        this.points.addAll(trace.getPoints());
        sortedState = 0;
        sortPoints();
    }

    public GpsTrace toGpsTrace() {
        sortPoints();
        return GpsTrace.Companion.createOrNull(this.points);
    }

    /**
     * Sorts a copy with Kotlin's stable sortedWith and writes it back, so events with equal
     * timestamps keep their insertion order.
     */
    public void sortPoints() {
        if (sortedState == 0) {
            List<GpsEvent> sorted = CollectionsKt.sortedWith(CollectionsKt.toList(points), new TracePointComparator());
            points.clear();
            points.addAll(sorted);
            sortedState = 1;
        }
    }
}
