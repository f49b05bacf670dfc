package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager;

import java.util.Iterator;
import java.util.List;

/**
 * Resolves the next actionable stop from the current itinerary,
 * falling back to the manifest stops if there is no itinerary.
 */
public final class NextStopProvider implements NextStopSource {
    /**
     * It is volatile so that a replaced result is seen by every thread that calls the finder.
     */
    public final ManifestManager manifestManager;
    public volatile Object endTimeResult;

    public NextStopProvider(ManifestManager manifestManager) {
        this.manifestManager = manifestManager;
        this.endTimeResult = OptionalValue.Companion.empty();
    }

    /**
     * Finds the next actionable stop by searching the itinerary or, without one, the manifest.
     * Returns {@link NextStopResult.Idle} when the manifest reports state 0.
     */
    @Override
    public NextStopResult findNextStop() {
        if (manifestManager.getState() == 0) {
            return NextStopResult.Idle.INSTANCE;
        }
        Itinerary itinerary = manifestManager.getItinerary();
        if (itinerary != null) {
            return findInItinerary(itinerary);
        }
        return findInManifest();
    }

    /**
     * Returns the stops from {@code itinerary} that follow the stop at {@code currentIndex},
     * or all stops if the current index is at or beyond the list end.
     */
    public final List remainingStops(Itinerary itinerary, int i) {
        List list = itinerary.getStopEntries();
        if (i < list.size()) {
            return kotlin.collections.CollectionsKt.drop(list, i);
        }
        return list;
    }

    /**
     * Works the same as remainingStops, but on a copy of the manifest stops.
     */
    public final List remainingManifestStops(int i) {
        List<Stop> stops = manifestManager.getStopsCopy();
        if (i < stops.size()) {
            return kotlin.collections.CollectionsKt.drop(stops, i);
        }
        return stops;
    }

    /**
     * Walks remaining itinerary stops and returns the first actionable one.
     * The flag of the result is {@code true} if the found stop has a lower
     * order than the index of the current stop.
     */
    public final NextStopResult findInItinerary(Itinerary itinerary) {
        String str = (String) ((OptionalValue) endTimeResult).getValue();
        Integer num;
        Stop stop = null;
        Itinerary itinerary2;
        if (str != null && (itinerary2 = manifestManager.getItinerary()) != null) {
            num = itinerary2.findPosition(str);
        } else {
            num = null;
        }
        Iterator it;
        if (num != null) {
            it = remainingStops(itinerary, num.intValue()).iterator();
        } else {
            it = itinerary.getStopEntries().iterator();
        }
        boolean z = false;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            RouteItineraryEntry entry = (RouteItineraryEntry) it.next();
            Stop stop2 = (Stop) entry.getActivity();
            if (manifestManager.getStopStatus(stop2.getId()).isActionable()) {
                stop = (Stop) entry.getActivity();
                Integer order = entry.getStopPosition();
                // With no index the bound is -1, so the flag stays false.
                if ((order != null ? order.intValue() : Integer.MAX_VALUE) < (num != null ? num.intValue() : -1)) {
                    z = true;
                }
                break;
            }
        }
        return stop != null ? new NextStopResult.Found(stop, z) : NextStopResult.None.INSTANCE;
    }


    /**
     * The flag is set when the count of skipped non-actionable stops, i2, reaches the stop count
     * minus the index. For example, with 10 stops and index 3, i is 7, so the flag needs at least
     * 7 skipped stops.
     */
    public final NextStopResult findInManifest() {
        Integer num;
        String str = (String) ((OptionalValue) endTimeResult).getValue();
        if (str != null) {
            num = manifestManager.indexOfStop(str);
        } else {
            num = null;
        }
        List remaining = num != null ? remainingManifestStops(num.intValue()) : manifestManager.getStopsCopy();
        boolean z = false;
        int i = manifestManager.getStopsCopy().size() - (num != null ? num.intValue() : 0);
        Iterator it = remaining.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            Stop next = (Stop) it.next();
            if (manifestManager.getStopStatus(next.getId()).isActionable()) {
                int intValue = num != null ? num.intValue() : 0;
                if (i2 >= i) {
                    z = true;
                }
                return new NextStopResult.Found(next, z);
            }
            i2++;
        }
        return NextStopResult.None.INSTANCE;
    }
}
