/*
 * Builds and publishes the state of a manifest review screen. reviewUpdate turns a manifest
 * snapshot and an optional GPS trace into map overview, route and stop-list state, and pushes it,
 * wrapped in OptionalValue, through a behavior subject that starts empty and that getManifestState
 * exposes as an observable. buildItems gives each stop three 1-based ordinals so that sortWith can
 * reorder the list later. reapplyFromSettings changes the list order, and reapply re-sorts the
 * last published state without rebuilding it. cancel completes the subject, and actionButtonTapped
 * refreshes or cancels depending on whether the review was submitted.
 */
package app.core;

import com.badoo.reaktive.subject.behavior.BehaviorSubject;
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

public final class ManifestReviewPresenter implements Cancellable {
    public final TimeFactory timeFactory;
    /**
     * Passed only to the route builder; this class never invokes it directly.
     */
    public final Function0 provideTrace;
    /**
     * Invoked through refresh(), which actionButtonTapped calls once the review is submitted.
     */
    public final Function0 refresh;
    /**
     * Invoked by actionButtonTapped while the review is still open; unrelated to the cancel()
     * override, which completes the subject.
     */
    public final Function0 cancel;
    public final TraceSegmenter traceMapper;
    public final ManifestMarkerMapper markerFactory;
    public final ManifestRouteBuilder routeBuilder;
    // 0 while the review is still open, 1 once it has been submitted
    public volatile int reviewState;
    /**
     * The current ManifestReviewListOrder, stored untyped and cast back wherever it is read;
     * buildItems and reapply both sort by it.
     */
    public volatile Object orderType;
    /**
     * Holds the latest screen state as an OptionalValue, which stays empty until the first
     * reviewUpdate.
     */
    public final BehaviorSubject manifestStateSubject;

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
        manifestStateSubject = StateSubjectFactory.create(OptionalValue.Companion.empty());
    }

    /**
     * Each call wraps the same subject, so every observable returned shares one state stream, and
     * new subscribers receive the latest value the behavior subject holds.
     */
    public final CommonObservable getManifestState() {
        return new CommonObservable<>(manifestStateSubject);
    }

    /**
     * Creates one StopItem per stop in snapshot order and returns them sorted by the current
     * order. Each lookup map ties a stop's local id to its 1-based rank in one ordering. For
     * example, if sortedByItinerary yields C, A, B, the itinerary map is C→1, A→2, B→3.
     */
    public final List buildItems(ManifestSnapshot snapshot, GpsTrace trace) {
        ArrayList items = new ArrayList<>();
        snapshot.getStartActivity();
        Itinerary itineraryData = snapshot.getItinerary();

        // 1-based position of every stop in itinerary order
        Iterable itineraryStops = ManifestStops.sortedByItinerary(snapshot.getStops(), itineraryData);
        ArrayList itineraryPairs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(itineraryStops, 10));
        int index = 0;
        for (Object item : itineraryStops) {
            int ordinal = index + 1;
            // The negative check catches the counter wrapping past Integer.MAX_VALUE, as Kotlin's
            // indexed iteration does.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            itineraryPairs.add(kotlin.TuplesKt.to(((Stop) item).getId().getLocalId(), ordinal));
            index = ordinal;
        }
        // mapCapacity sizes the map so that filling it does not rehash, with a floor of 16. For
        // example, 3 pairs give 5, raised to 16, and 30 pairs give 41.
        int itineraryCapacity = kotlin.ranges.RangesKt.coerceAtLeast(
                kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(itineraryPairs, 10)), 16);
        Map stopsByItineraryIndexMap = new LinkedHashMap<>(itineraryCapacity);
        // If two stops share a local id, put keeps the later rank.
        for (Pair pair : (ArrayList<Pair>) itineraryPairs) {
            stopsByItineraryIndexMap.put(pair.getFirst(), pair.getSecond());
        }

        // Without an itinerary the position order falls back to the itinerary order
        Map stopsByItineraryPositionMap;
        if (itineraryData != null) {
            Iterable positionStops = ManifestStops.sortedByItineraryPosition(snapshot.getStops(), itineraryData);
            ArrayList positionPairs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(positionStops, 10));
            int positionIndex = 0;
            for (Object item : positionStops) {
                int ordinal = positionIndex + 1;
                if (positionIndex < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }
                positionPairs.add(kotlin.TuplesKt.to(((Stop) item).getId().getLocalId(), ordinal));
                positionIndex = ordinal;
            }
            int positionCapacity = kotlin.ranges.RangesKt.coerceAtLeast(
                    kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(positionPairs, 10)), 16);
            stopsByItineraryPositionMap = new LinkedHashMap<>(positionCapacity);
            for (Pair pair : (ArrayList<Pair>) positionPairs) {
                stopsByItineraryPositionMap.put(pair.getFirst(), pair.getSecond());
            }
        } else {
            stopsByItineraryPositionMap = stopsByItineraryIndexMap;
        }

        // Created-at ranks are built independently of the itinerary, so they exist even when
        // itineraryData is null.
        Iterable createdStops = ManifestStops.sortedByCreatedAt(snapshot.getStops());
        ArrayList createdPairs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(createdStops, 10));
        int createdIndex = 0;
        for (Object item : createdStops) {
            int ordinal = createdIndex + 1;
            if (createdIndex < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            createdPairs.add(kotlin.TuplesKt.to(((Stop) item).getId().getLocalId(), ordinal));
            createdIndex = ordinal;
        }
        int createdCapacity = kotlin.ranges.RangesKt.coerceAtLeast(
                kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(createdPairs, 10)), 16);
        Map stopsByCreatedAtMap = new LinkedHashMap<>(createdCapacity);
        for (Pair pair : (ArrayList<Pair>) createdPairs) {
            stopsByCreatedAtMap.put(pair.getFirst(), pair.getSecond());
        }

        Iterable stops = snapshot.getStops();
        Collection stopItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(stops, 10));
        int stopIndex = 0;
        for (Object item : stops) {
            int nextIndex = stopIndex + 1;
            if (stopIndex < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            Stop stop = (Stop) item;
            MaStatusEvent stopEvent = stop.getSnapshot();
            // Only finished stops carry completion details
            if (stopEvent.getStatus().getCode() != MaStatusCode.FINISHED) {
                // Non-finished stops get neither completion info nor a GPS event.
                stopEvent = null;
            }
            TimeConstraintViolation completionInfo;
            if (stopEvent != null) {
                // The finish time is converted in the manifest's time zone before it is checked
                // against the stop's time constraint.
                ScheduledTime completedTime = ScheduledTimes.toScheduledTime(timeFactory, stopEvent.getEventAt(),
                        snapshot.getProperties().getTimezoneId());
                completionInfo = TimeConstraintEvaluator.INSTANCE.evaluate(stop.getTimeConstraint(),
                        completedTime.getTime());
            } else {
                completionInfo = null;
            }
            RouteItineraryEntry itineraryActivity;
            if (itineraryData != null) {
                // An ETA is available only when an itinerary exists and has an entry for this
                // stop.
                itineraryActivity = itineraryData.findEntry(stop.getId().getLocalId());
            } else {
                itineraryActivity = null;
            }
            String tokenId = stop.getId().getLocalId();
            Eta eta = itineraryActivity != null ? itineraryActivity.getEta() : null;
            // Unboxing requires every stop to have a rank in all three maps; a stop absent from
            // any sorted list would make get return null, and the unboxing would throw
            // NullPointerException.
            int itineraryPositionOrdinal = ((Number) stopsByItineraryPositionMap.get(stop.getId().getLocalId())).intValue();
            int itineraryOrdinal = ((Number) stopsByItineraryIndexMap.get(stop.getId().getLocalId())).intValue();
            int createdAtOrdinal = ((Number) stopsByCreatedAtMap.get(stop.getId().getLocalId())).intValue();
            GpsEvent gpsEvent = stopEvent != null ? stopEvent.getGpsEvent() : null;
            stopItems.add(new ManifestReviewListItem.StopItem(tokenId, stop, eta, itineraryOrdinal,
                    itineraryPositionOrdinal, createdAtOrdinal, gpsEvent, completionInfo, null));
            stopIndex = nextIndex;
        }
        // The returned list holds only stop items.
        kotlin.collections.CollectionsKt.addAll(items, stopItems);
        snapshot.getEndActivity();
        // Sorting uses the order current at build time; later order changes go through reapply.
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
     * Once the review is submitted the button triggers a refresh; while it is still open it
     * invokes the cancel callback.
     */
    public final void actionButtonTapped() {
        if (reviewState != 0) {
            refresh();
        } else {
            cancel.invoke();
        }
    }

    /**
     * Records the submission state first, so a button tap during the build already sees it. The
     * overview map state and the stop list are always built, while the segments, track points,
     * paired samples and route state are null when trace is null.
     */
    public final void reviewUpdate(boolean submitted, ManifestSnapshot snapshot, GpsTrace trace) {
        this.reviewState = submitted ? 1 : 0;

        ManifestOverviewMarkerState overviewMapState = markerFactory.buildOverviewState(snapshot, trace);
        TraceSegments segments = trace != null ? traceMapper.segmentTrace(trace) : null;
        TrackPointTrace pathState = trace != null
                ? markerFactory.buildTrackPoints(trace, snapshot.getProperties().getTimezoneId()) : null;
        PairedSamples markerState = trace != null
                ? markerFactory.buildPairedSamples(trace, snapshot.getProperties().getTimezoneId()) : null;
        ManifestOverviewState overviewState = new ManifestOverviewState(overviewMapState, segments,
                pathState, markerState);

        ManifestReviewMapState routeState = trace != null ? routeBuilder.map(snapshot, trace) : null;
        ManifestReviewMapListState contentState = new ManifestReviewMapListState(snapshot.getProperties().getName(),
                buildItems(snapshot, trace), (ManifestReviewListOrder) orderType, routeState,
                snapshot.getProperties().getScheduleRef());

        ManifestReviewScreenState screenState = new ManifestReviewScreenState(submitted, overviewState,
                contentState);
        // Replaces the previous state for every subscriber; the subject keeps this value for
        // reapply.
        manifestStateSubject.onNext(OptionalValue.Companion.of(screenState));
    }

    // Re-sorts the list of the current state with the selected order
    public final void reapply() {
        // Does nothing before the first reviewUpdate, because the subject then holds an empty
        // value and orNull returns null.
        ManifestReviewScreenState uiState =
                (ManifestReviewScreenState) ((OptionalValue) manifestStateSubject.getValue()).orNull();
        if (uiState != null) {
            ManifestReviewListOrder order = (ManifestReviewListOrder) this.orderType;
            List orderItems = sortWith(uiState.getRouteState().getListItems(), order);
            // Copies everything except the list items and order, so the overview, title, map and
            // date config stay as published.
            ManifestReviewScreenState updated = uiState.copy(uiState.getSubmitted(), uiState.getOverview(),
                    uiState.getRouteState().copy(uiState.getRouteState().getTitle(), orderItems, order,
                            uiState.getRouteState().getMapState(), uiState.getRouteState().getDateConfig()));
            manifestStateSubject.onNext(OptionalValue.Companion.of(updated));
        }
    }

    /**
     * The order is stored before reapply, because reapply reads it from the field.
     */
    public final void reapplyFromSettings(ManifestReviewListOrder orderType) {
        this.orderType = orderType;
        reapply();
    }

    /**
     * Returns a new sorted list and leaves items unchanged. sortedWith is stable, so items with
     * equal ordinals keep their input order.
     */
    public final List sortWith(List items, ManifestReviewListOrder orderType) {
        List sorted;
        switch (orderType) {
            case Itinerary:
                sorted = kotlin.collections.CollectionsKt.sortedWith(items, new ItineraryOrderComparator());
                break;
            case FinishedAt:
                sorted = kotlin.collections.CollectionsKt.sortedWith(items, new FinishedAtOrderComparator());
                break;
            case CreatedAt:
                sorted = kotlin.collections.CollectionsKt.sortedWith(items, new CreatedAtOrderComparator());
                break;
            default:
                // Any order without a branch here throws NoWhenBranchMatchedException instead of
                // returning unsorted items.
                throw new NoWhenBranchMatchedException();
        }
        return sorted;
    }
}
