/*
 * Orders stops for display and returns new sorted lists, leaving the input list as it was.
 * sortStops is the entry point: it may drop stops that are not alive, then picks creation-time or
 * itinerary order from the display options. Each ordering builds a long key per stop inside a
 * comparator, using large offsets or multipliers to push groups of stops apart.
 * sortByEstimatedTime and sortByFinishTime are orderings that sortStops never calls, and
 * toOrderedStops wraps a list in an OrderedStopsCollection.
 */
package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode;
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary;
import com.garnofen.drive.mpp.entity.manifest.service.OrderedStopsCollection;
import com.garnofen.drive.mpp.flow.main.activemanifest.scene.main.stoplist.ActiveManifestListOrder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

public abstract class StopSorter {
    /**
     * The key is the epoch milliseconds of the stop's first PENDING event; without one, it is the
     * first history event's epoch seconds times 1000, so both branches compare in milliseconds.
     * sortedWith is stable, so equal keys keep their input order.
     */
    public static final List<Stop> sortByCreatedAt(List<Stop> stops) {
        return CollectionsKt.sortedWith((List)stops, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                MaStatusEvent firstPending = ((Stop)first).getHistory().findFirst(new MaStatusCode[]{MaStatusCode.PENDING});
                Long firstTime;
                if (firstPending != null) {
                    firstTime = firstPending.getEventAt().toEpochMillis();
                } else {
                    firstTime = ((Stop)first).getHistory().getFirst().getEventAt().toEpochSeconds() * 1000L;
                }

                MaStatusEvent secondPending = ((Stop)second).getHistory().findFirst(new MaStatusCode[]{MaStatusCode.PENDING});
                Long secondTime;
                if (secondPending != null) {
                    secondTime = secondPending.getEventAt().toEpochMillis();
                } else {
                    secondTime = ((Stop)second).getHistory().getFirst().getEventAt().toEpochSeconds() * 1000L;
                }

                return ComparisonsKt.compareValues(firstTime, secondTime);
            }
        });
    }

    /**
     * Itinerary order is the three-range key order built in compareByItineraryIndex.
     */
    public static final List<Stop> sortByItinerary(List<Stop> stops, Itinerary itinerary) {
        return compareByItineraryIndex(stops, itinerary);
    }

    public static final List<Stop> sortStops(List<Stop> stops, DisplayOptions options, Itinerary itinerary) {
        // When finished jobs are excluded, only stops whose current status code is alive are kept,
        // in input order.
        if (!options.isFinishedJobsIncluded()) {
            ArrayList<Stop> unfinishedStops = new ArrayList<>();
            Iterator<Stop> iterator = stops.iterator();
            while (iterator.hasNext()) {
                Stop stop = iterator.next();
                if (stop.getStatus().getCode().isAlive()) {
                    unfinishedStops.add(stop);
                }
            }
            stops = unfinishedStops;
        }

        ActiveManifestListOrder order = options.getManifestListOrder();
        List<Stop> sorted;
        // Any other order value throws NoWhenBranchMatchedException, and a null order throws
        // NullPointerException at the switch.
        switch (order) {
            case CreatedAt:
                sorted = sortByCreatedAt(stops);
                break;
            case Itinerary:
                sorted = sortByItinerary(stops, itinerary);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return sorted;
    }

    public static final List<Stop> compareByItineraryIndex(List<Stop> stops, Itinerary itinerary) {
        // Stops with an actual status keep their timestamp and come first; the rest follow,
        // those in the itinerary by position, then the others by creation time.
        return CollectionsKt.sortedWith((List)stops, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                // A stop that is not alive keys on its snapshot event's epoch seconds. An alive
                // stop found in the itinerary keys on its position plus 2,200,000,000,000. Any
                // other alive stop keys on its creation epoch seconds plus 2,300,000,000,000. So
                // 1,000,000 s gives 1,000,000, position 3 gives 2,200,000,000,003, and created at
                // 1,000,000 s gives 2,300,001,000,000. The ranges stay apart while positions are
                // below 100,000,000,000 and epoch seconds below 2,200,000,000,000.
                MaStatusEvent firstStatus = ((Stop)first).getSnapshot();
                Long firstKey;
                if (!firstStatus.getStatus().getCode().isAlive()) {
                    firstKey = firstStatus.getEventAt().toEpochSeconds();
                } else {
                    Itinerary firstItinerary = itinerary;
                    Integer firstIndex;
                    if (firstItinerary != null) {
                        firstIndex = firstItinerary.findPosition(((Stop)first).getIdValue());
                    } else {
                        firstIndex = null;
                    }

                    if (firstIndex != null) {
                        firstKey = (long)firstIndex + 2200000000000L;
                    } else {
                        firstKey = ((Stop)first).getHistory().getFirst().getEventAt().toEpochSeconds() + 2300000000000L;
                    }
                }

                MaStatusEvent secondStatus = ((Stop)second).getSnapshot();
                Long secondKey;
                if (!secondStatus.getStatus().getCode().isAlive()) {
                    secondKey = secondStatus.getEventAt().toEpochSeconds();
                } else {
                    Itinerary secondItinerary = itinerary;
                    Integer secondIndex;
                    if (secondItinerary != null) {
                        secondIndex = secondItinerary.findPosition(((Stop)second).getIdValue());
                    } else {
                        secondIndex = null;
                    }

                    if (secondIndex != null) {
                        secondKey = (long)secondIndex + 2200000000000L;
                    } else {
                        secondKey = ((Stop)second).getHistory().getFirst().getEventAt().toEpochSeconds() + 2300000000000L;
                    }
                }

                return ComparisonsKt.compareValues(firstKey, secondKey);
            }
        });
    }

    public static final List<Stop> sortByEstimatedTime(List<Stop> stops, Itinerary itinerary) {
        return CollectionsKt.sortedWith((List)stops, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                // The itinerary must be non-null here, since findPosition is called on it
                // directly. A stop found in it keys on its bare position.
                Integer firstIndex = itinerary.findPosition(((Stop)first).getIdValue());
                Long firstKey;
                if (firstIndex != null) {
                    firstKey = (long)firstIndex;
                } else {
                    MaStatusEvent firstStatus = ((Stop)first).getSnapshot();
                    // A CANCELLED snapshot keys on event seconds times 1050, FINISHED on times
                    // 1000, and any other code on its unscaled creation seconds. These do not form
                    // strict groups: cancelled at 1,000 s gives 1,050,000, below finished at 1,100
                    // s with 1,100,000.
                    switch (firstStatus.getStatus().getCode()) {
                        case CANCELLED:
                            firstKey = firstStatus.getEventAt().toEpochSeconds() * 1050L;
                            break;
                        case FINISHED:
                            firstKey = firstStatus.getEventAt().toEpochSeconds() * 1000L;
                            break;
                        default:
                            firstKey = ((Stop)first).getHistory().getFirst().getEventAt().toEpochSeconds();
                    }
                }

                Integer secondIndex = itinerary.findPosition(((Stop)second).getIdValue());
                Long secondKey;
                if (secondIndex != null) {
                    secondKey = (long)secondIndex;
                } else {
                    MaStatusEvent secondStatus = ((Stop)second).getSnapshot();
                    switch (secondStatus.getStatus().getCode()) {
                        case CANCELLED:
                            secondKey = secondStatus.getEventAt().toEpochSeconds() * 1050L;
                            break;
                        case FINISHED:
                            secondKey = secondStatus.getEventAt().toEpochSeconds() * 1000L;
                            break;
                        default:
                            secondKey = ((Stop)second).getHistory().getFirst().getEventAt().toEpochSeconds();
                    }
                }

                return ComparisonsKt.compareValues(firstKey, secondKey);
            }
        });
    }

    public static final List<Stop> sortByFinishTime(List<Stop> stops) {
        return CollectionsKt.sortedWith((List)stops, new Comparator() {
            @Override
            public final int compare(Object first, Object second) {
                // The key is the snapshot event's epoch seconds, times 1000 when the code is
                // FINISHED. For times of similar size, finished stops sort last: not finished at
                // 1,700 s gives 1,700, finished at 1,000 s gives 1,000,000.
                MaStatusEvent firstStatus = ((Stop)first).getSnapshot();
                Long firstKey;
                if (firstStatus.getStatus().getCode() == MaStatusCode.FINISHED) {
                    firstKey = firstStatus.getEventAt().toEpochSeconds() * 1000L;
                } else {
                    firstKey = firstStatus.getEventAt().toEpochSeconds();
                }

                MaStatusEvent secondStatus = ((Stop)second).getSnapshot();
                Long secondKey;
                if (secondStatus.getStatus().getCode() == MaStatusCode.FINISHED) {
                    secondKey = secondStatus.getEventAt().toEpochSeconds() * 1000L;
                } else {
                    secondKey = secondStatus.getEventAt().toEpochSeconds();
                }

                return ComparisonsKt.compareValues(firstKey, secondKey);
            }
        });
    }

    /**
     * Wraps the given list in an OrderedStopsCollection in its current order; no sorting happens
     * here.
     */
    public static final OrderedStopsCollection toOrderedStops(List<Stop> stops) {
        return new OrderedStopsCollection(stops);
    }
}
