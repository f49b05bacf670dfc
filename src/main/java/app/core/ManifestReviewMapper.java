package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode;
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory;
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot;
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager;
import com.garnofen.drive.mpp.util.time.TimeFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * Turns the reviewed import rows into manifest stops and adds them to the manager.
 */
public final class ManifestReviewMapper implements ReviewMapper {
    public final TimeFactory timeFactory;
    public final ManifestManager manifestManager;

    public ManifestReviewMapper(TimeFactory timeFactory, ManifestManager manifestManager) {
        this.timeFactory = timeFactory;
        this.manifestManager = manifestManager;
    }

    @Override
    public Map mapAndStore(com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState reviewState) {
        Map entries = buildEntries(reviewState);
        // Rows without a waypoint map to null; they stay in the returned map but are not added as
        // stops.
        List waypoints = CollectionsUtil.filterNotNull(entries.values());
        manifestManager.addStops(waypoints);
        return entries;
    }

    public final Map buildEntries(com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState reviewState) {
        // Original and added rows are merged, then sorted by key order, so the result map iterates
        // in review order.
        List states = CollectionsUtil.plus(reviewState.getItems(), reviewState.getAddedItems());
        Iterable sorted = CollectionsUtil.sortedWith(states, new ReviewOrderComparator());
        // Capacity is the usual map sizing for the item count, at least 16; items not counted up
        // front default to 10.
        Map result = new LinkedHashMap(CollectionUtils.coerceAtLeast(CollectionSizes.mapCapacity(CollectionUtils2.collectionSizeOrDefault(sorted, 10)), 16));

        for (Object obj : sorted) {
            ReviewItem reviewState2 = (ReviewItem) obj;
            StopState stopState = reviewState2.getStopState();
            Waypoint waypoint = reviewState2.getWaypoint();

            Pair pair;
            if (waypoint != null) {
                TimeConstraint location = stopState.getLocation();
                if (location == null) {
                    // A missing stop location falls back to the default location.
                    location = TimeConstraint.none();
                }

                EntityId wId = EntityId.Companion.random();
                ServiceType serviceType = stopState.getServiceType();

                TimeAmount durationValue = stopState.getDuration();
                TimeSpan duration;
                // Duration falls back to the manager's default; a non-TimeSpan amount is rebuilt
                // from its raw value.
                if (durationValue == null) {
                    duration = manifestManager.getDefaultStopDuration();
                } else if (durationValue instanceof TimeSpan) {
                    duration = (TimeSpan) durationValue;
                } else {
                    TimeSpan.Companion unused = TimeSpan.Companion;
                    duration = new TimeSpan(durationValue.getValue());
                }

                // The second duration always starts at zero.
                TimeSpan duration2 = TimeSpan.Companion.zero();
                String customer = stopState.getCustomer();
                String notes = stopState.getNotes();
                String packages = stopState.getPackages();
                String reference = stopState.getReference();

                Consignment consignment = new Consignment(wId, serviceType, waypoint, location, duration, duration2, null, customer, notes, packages, reference);

                EntityId waypointId = EntityId.Companion.from(stopState.getId());
                String entryId = EntityId.Companion.randomValue();
                MaStatusCode pendingStatus = MaStatusCode.PENDING;
                MaStatus status = new MaStatus(pendingStatus);
                Timestamp eventTime = timeFactory.now();
                // Each new stop starts with a single PENDING status event stamped with the current
                // time.
                MaStatusEvent mPBStatusEvent = new MaStatusEvent(entryId, waypointId, status, eventTime, null, null, 32, null);

                List consignments = ListsJvm.listOf(consignment);
                String placeId = waypoint.getPlace().getId();
                List events = ListsJvm.listOf(mPBStatusEvent);
                MaStatusEventHistory statusHistory = new MaStatusEventHistory(events);
                List tags = ListBuilders.emptyList();

                Stop resultWaypoint = new Stop(waypointId, waypoint, consignments, location, placeId, statusHistory, null, tags);
                pair = Tuples.to(reviewState2.getKey(), resultWaypoint);
            } else {
                pair = Tuples.to(reviewState2.getKey(), null);
            }

            // A duplicate key overwrites the earlier entry but keeps its original position in the
            // map.
            result.put(pair.c(), pair.d());
        }

        return result;
    }

    public ManifestSnapshot currentSnapshot() {
        return manifestManager.getSnapshot();
    }
}
