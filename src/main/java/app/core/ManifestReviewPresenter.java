package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode;
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot;
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary;
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.ManifestReviewListOrder;
import com.garnofen.drive.mpp.flow.main.manifestreview.presenter.map.ManifestOverviewMarkerState;
import com.garnofen.drive.mpp.location.tracking.GpsTrace;
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable;
import com.garnofen.drive.mpp.util.time.TimeFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;

/**
 * Builds the manifest review screen state and keeps the stop list sorted by the order chosen in
 * settings; the state subject starts empty.
 */
public final class ManifestReviewPresenter implements Cancellable {
    public final TimeFactory timeFactory;
    public final Function0 provideTrace;
    public final Function0 refresh;
    public final Function0 cancel;
    public final TraceSegmenter traceMapper;
    public final ManifestMarkerMapper markerFactory;
    public final ManifestRouteBuilder routeBuilder;
    // 0 while the review is still open, 1 once it has been submitted
    public volatile int reviewState;
    public volatile Object orderType;
    public final StateSubject manifestStateSubject;

    public ManifestReviewPresenter(TimeFactory timeFactory, Function0 provideTrace, Function0 refresh,
            Function0 cancel) {
        this.timeFactory = timeFactory;
        this.provideTrace = provideTrace;
        this.refresh = refresh;
        this.cancel = cancel;
        traceMapper = new TraceSegmenter();
        markerFactory = new ManifestMarkerMapper(timeFactory);
        routeBuilder = new ManifestRouteBuilder(timeFactory, provideTrace);
        reviewState = 0;
        orderType = ManifestReviewListOrder.Itinerary;
        manifestStateSubject = StateSubjects.create(OptionalValue.Companion.empty());
    }

    public final CommonObservable getManifestState() {
        return CommonObservables.from(manifestStateSubject);
    }

    /**
     * Each stop item carries three 1-based ordinals (itinerary, itinerary position, created-at) so
     * any order can be applied later without rebuilding the items.
     */
    public final List buildItems(ManifestSnapshot snapshot, GpsTrace trace) {
        ArrayList items = new ArrayList<>();
        snapshot.getStart();
        Itinerary itineraryData = snapshot.getItinerary();

        // 1-based position of every stop in itinerary order
        Iterable itineraryStops = ManifestStops.sortedByItinerary(snapshot.getStops(), itineraryData);
        ArrayList itineraryPairs = new ArrayList<>(IterableSizes.collectionSizeOrDefault(itineraryStops, 10));
        int index = 0;
        for (Object item : itineraryStops) {
            int ordinal = index + 1;
            // The index only goes negative after int overflow, so more than Integer.MAX_VALUE
            // stops throws here instead of producing wrong ordinals.
            if (index < 0) {
                IndexChecks.throwIndexOverflow();
            }
            itineraryPairs.add(Tuples.pairOf(((Stop) item).getKey(), ordinal));
            index = ordinal;
        }
        // The map is sized so all pairs fit without rehashing, with a floor of 16 buckets.
        int itineraryCapacity = IntRanges.coerceAtLeast(
                MapSizing.mapCapacity(IterableSizes.collectionSizeOrDefault(itineraryPairs, 10)), 16);
        Map stopsByItineraryIndexMap = new LinkedHashMap<>(itineraryCapacity);
        for (Pair pair : (ArrayList<Pair>) itineraryPairs) {
            stopsByItineraryIndexMap.put(pair.getFirst(), pair.getSecond());
        }

        // Without an itinerary the position order falls back to the itinerary order
        Map stopsByItineraryPositionMap;
        if (itineraryData != null) {
            Iterable positionStops = ManifestStops.sortedByItineraryPosition(snapshot.getStops(), itineraryData);
            ArrayList positionPairs = new ArrayList<>(IterableSizes.collectionSizeOrDefault(positionStops, 10));
            int positionIndex = 0;
            for (Object item : positionStops) {
                int ordinal = positionIndex + 1;
                if (positionIndex < 0) {
                    IndexChecks.throwIndexOverflow();
                }
                positionPairs.add(Tuples.pairOf(((Stop) item).getKey(), ordinal));
                positionIndex = ordinal;
            }
            int positionCapacity = IntRanges.coerceAtLeast(
                    MapSizing.mapCapacity(IterableSizes.collectionSizeOrDefault(positionPairs, 10)), 16);
            stopsByItineraryPositionMap = new LinkedHashMap<>(positionCapacity);
            for (Pair pair : (ArrayList<Pair>) positionPairs) {
                stopsByItineraryPositionMap.put(pair.getFirst(), pair.getSecond());
            }
        } else {
            stopsByItineraryPositionMap = stopsByItineraryIndexMap;
        }

        Iterable createdStops = ManifestStops.sortedByCreatedAt(snapshot.getStops());
        ArrayList createdPairs = new ArrayList<>(IterableSizes.collectionSizeOrDefault(createdStops, 10));
        int createdIndex = 0;
        for (Object item : createdStops) {
            int ordinal = createdIndex + 1;
            if (createdIndex < 0) {
                IndexChecks.throwIndexOverflow();
            }
            createdPairs.add(Tuples.pairOf(((Stop) item).getKey(), ordinal));
            createdIndex = ordinal;
        }
        int createdCapacity = IntRanges.coerceAtLeast(
                MapSizing.mapCapacity(IterableSizes.collectionSizeOrDefault(createdPairs, 10)), 16);
        Map stopsByCreatedAtMap = new LinkedHashMap<>(createdCapacity);
        for (Pair pair : (ArrayList<Pair>) createdPairs) {
            stopsByCreatedAtMap.put(pair.getFirst(), pair.getSecond());
        }

        Iterable stops = snapshot.getStops();
        Collection stopItems = new ArrayList<>(IterableSizes.collectionSizeOrDefault(stops, 10));
        int stopIndex = 0;
        for (Object item : stops) {
            int nextIndex = stopIndex + 1;
            if (stopIndex < 0) {
                IndexChecks.throwIndexOverflow();
            }
            Stop stop = (Stop) item;
            StopState stopEvent = stop.getState();
            // Only finished stops carry completion details
            if (stopEvent.getStatus().getCode() != MaStatusCode.FINISHED) {
                stopEvent = null;
            }
            TimeConstraintViolation completionInfo;
            if (stopEvent != null) {
                ZonedTime completedTime = timeFactory.zonedTimeOf(stopEvent.getTime(),
                        snapshot.getProps().getTimezone());
                // Completion is judged by comparing the stop's arrival time window against the
                // finish time taken in the manifest's timezone.
                completionInfo = TimeConstraintEvaluator.INSTANCE.evaluate(stop.getArrivalTime(),
                        completedTime.getTime());
            } else {
                completionInfo = null;
            }
            ItineraryActivity itineraryActivity;
            if (itineraryData != null) {
                itineraryActivity = itineraryData.findActivity(ActivityId.create(stop.getId().getValue()));
            } else {
                itineraryActivity = null;
            }
            String tokenId = ActivityId.create(stop.getId().getValue());
            ItineraryEta eta = itineraryActivity != null ? itineraryActivity.getEta() : null;
            // Every stop in the snapshot has an entry in all three ordinal maps, since each map is
            // built from the same stops; a missing key would throw on unboxing.
            int itineraryPositionOrdinal = ((Number) stopsByItineraryPositionMap.get(stop.getKey())).intValue();
            int itineraryOrdinal = ((Number) stopsByItineraryIndexMap.get(stop.getKey())).intValue();
            int createdAtOrdinal = ((Number) stopsByCreatedAtMap.get(stop.getKey())).intValue();
            StopGpsInfo gpsEvent = stopEvent != null ? stopEvent.getGps() : null;
            stopItems.add(new ManifestReviewListItem.StopItem(tokenId, stop, eta, itineraryOrdinal,
                    itineraryPositionOrdinal, createdAtOrdinal, gpsEvent, completionInfo, null));
            stopIndex = nextIndex;
        }
        CollectionOperationsBase.addAll(items, stopItems);
        snapshot.getFinish();
        // The items come back already in the current order, so a fresh state never shows an
        // unsorted list.
        return sortWith(items, (ManifestReviewListOrder) this.orderType);
    }

    public final void refresh() {
        refresh.invoke();
    }

    @Override
    public void cancel() {
        manifestStateSubject.onComplete();
    }

    /**
     * Before submission the button cancels; after submission it refreshes.
     */
    public final void actionButtonTapped() {
        if (reviewState != 0) {
            refresh();
        } else {
            cancel.invoke();
        }
    }

    /**
     * Without a trace the segments, path, markers and route state are all null, but the overview
     * map state and the list are still built.
     */
    public final void reviewUpdate(boolean submitted, ManifestSnapshot snapshot, GpsTrace trace) {
        this.reviewState = submitted ? 1 : 0;

        ManifestOverviewMarkerState overviewMapState = markerFactory.buildMapState(snapshot, trace);
        TraceSegments segments = trace != null ? traceMapper.segmentTrace(trace) : null;
        PathState pathState = trace != null
                ? markerFactory.buildPathState(trace, snapshot.getProps().getTimezone()) : null;
        MarkerState markerState = trace != null
                ? markerFactory.buildMarkerState(trace, snapshot.getProps().getTimezone()) : null;
        ManifestOverviewState overviewState = new ManifestOverviewState(overviewMapState, segments,
                pathState, markerState);

        ManifestReviewMapState routeState = trace != null ? routeBuilder.map(snapshot, trace) : null;
        ManifestReviewMapListState contentState = new ManifestReviewMapListState(snapshot.getProps().getTitle(),
                buildItems(snapshot, trace), (ManifestReviewListOrder) orderType, routeState);

        ManifestReviewScreenState screenState = new ManifestReviewScreenState(submitted, overviewState,
                contentState);
        manifestStateSubject.onNext(OptionalValue.Companion.of(screenState));
    }

    // Re-sorts the list of the current state with the selected order
    public final void reapply() {
        // Does nothing until a first state has been published.
        ManifestReviewScreenState uiState =
                (ManifestReviewScreenState) ((OptionalValue) manifestStateSubject.getValue()).orNull();
        if (uiState != null) {
            ManifestReviewListOrder order = (ManifestReviewListOrder) this.orderType;
            List orderItems = sortWith(uiState.getRouteState().getListItems(), order);
            // Only the list items and order change; the copy masks keep the submitted flag, the
            // overview and the other list fields from the current state.
            ManifestReviewScreenState updated = ManifestReviewScreenState.copy$default(uiState, false, null,
                    ManifestReviewMapListState.copy$default(uiState.getRouteState(), null, orderItems, order,
                            null, 9, null), 3, null);
            manifestStateSubject.onNext(OptionalValue.Companion.of(updated));
        }
    }

    public final void reapplyFromSettings(ManifestReviewListOrder orderType) {
        this.orderType = orderType;
        reapply();
    }

    /**
     * Sorting returns a new list and leaves the input unchanged; an order value with no comparator
     * throws.
     */
    public final List sortWith(List items, ManifestReviewListOrder orderType) {
        List sorted;
        switch (orderType) {
            case Itinerary:
                sorted = CollectionSorting.sortedWith(items, new ItineraryOrderComparator());
                break;
            case FinishedAt:
                sorted = CollectionSorting.sortedWith(items, new FinishedAtOrderComparator());
                break;
            case CreatedAt:
                sorted = CollectionSorting.sortedWith(items, new CreatedAtOrderComparator());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return sorted;
    }
}
