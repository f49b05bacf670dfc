/*
 * Turns the accepted rows of a file-import review into manifest stops and stores them.
 * buildEntries merges green and orange rows, orders them by row number, and builds one Stop for
 * each row whose waypoint resolves; rows that don't resolve keep a null. mapAndStore then passes
 * the non-null stops to the ManifestManager and returns the whole row-to-stop map. Each stop gets
 * fresh local ids and a single pending status event stamped with the TimeFactory's current time.
 */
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

public final class ManifestReviewMapper implements ReviewMapper {
    public final TimeFactory timeFactory;
    public final ManifestManager manifestManager;

    public ManifestReviewMapper(TimeFactory timeFactory, ManifestManager manifestManager) {
        this.timeFactory = timeFactory;
        this.manifestManager = manifestManager;
    }

    @Override
    public Map mapAndStore(com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState reviewState) {
        // The returned map keeps null values for rows without a waypoint; only the non-null stops
        // reach addStops.
        Map entries = buildEntries(reviewState);
        List waypoints = kotlin.collections.CollectionsKt.filterNotNull(entries.values());
        manifestManager.addStops(waypoints);
        return entries;
    }

    public final Map buildEntries(com.garnofen.drive.mpp.flow.main.csvimport.review.FileImportReviewState reviewState) {
        // Green and orange rows are merged, then sorted by row number, so the result map iterates
        // in review order.
        List states = kotlin.collections.CollectionsKt.plus(reviewState.getGreenRows(), reviewState.getOrangeRows());
        Iterable sorted = kotlin.collections.CollectionsKt.sortedWith(states, new ReviewOrderComparator());
        // Initial capacity comes from Kotlin's mapCapacity for the row count but is never below
        // 16, so five rows still get 16 slots.
        Map result = new LinkedHashMap(kotlin.ranges.RangesKt.coerceAtLeast(kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sorted, 10)), 16));

        for (Object obj : sorted) {
            FileImportReviewRow reviewState2 = (FileImportReviewRow) obj;
            StopState stopState = reviewState2.getStopDetails();
            Waypoint waypoint = reviewState2.resolveWaypoint();

            Pair pair;
            if (waypoint != null) {
                TimeConstraint location = stopState.getTimeConstraint();
                // A missing time constraint becomes TimeConstraint.none(), and this same
                // constraint is used for both the consignment and the stop.
                if (location == null) {
                    location = TimeConstraint.none();
                }

                EntityId wId = EntityId.Companion.createLocal();
                ServiceType serviceType = stopState.getServiceType();

                Duration durationValue = stopState.getDwellTime();
                Duration duration;
                // Rows without a dwell time fall back to the manager's default stop duration.
                if (durationValue == null) {
                    duration = manifestManager.getDefaultStopDuration();
                } else if (durationValue instanceof Duration) {
                    duration = (Duration) durationValue;
                } else {
                    Duration.Companion unused = Duration.Companion;
                    duration = new Duration(durationValue.getRawValue());
                }

                Duration duration2 = Duration.Companion.zero();
                String customer = stopState.getPhoneNumber();
                String notes = stopState.getContactName();
                String packages = stopState.getNotes();
                String reference = stopState.getTrackingNumber();

                Consignment consignment = new Consignment(wId, serviceType, waypoint, location, duration, duration2, null, customer, notes, packages, reference);

                // The same waypointId identifies the stop and is the target of its initial status
                // event, while the consignment gets its own id from wId.
                EntityId waypointId = EntityId.Companion.createLocal();
                String entryId = EntityId.Companion.randomId();
                MaStatusCode pendingStatus = MaStatusCode.PENDING;
                MaStatus status = new MaStatus(pendingStatus);
                Timestamp eventTime = timeFactory.now();
                // The event records PENDING at the current time; its last two fields are left
                // null.
                MaStatusEvent mPBStatusEvent = new MaStatusEvent(entryId, waypointId, status, eventTime, null, null);

                List consignments = kotlin.collections.CollectionsKt.listOf(consignment);
                String placeId = waypoint.getGeocoderExternalId();
                List events = kotlin.collections.CollectionsKt.listOf(mPBStatusEvent);
                MaStatusEventHistory statusHistory = new MaStatusEventHistory(events);
                List tags = kotlin.collections.CollectionsKt.emptyList();

                Stop resultWaypoint = new Stop(waypointId, waypoint, consignments, location, placeId, statusHistory, null, tags);
                pair = kotlin.TuplesKt.to(reviewState2.getRow(), resultWaypoint);
            } else {
                // Rows whose waypoint does not resolve are kept with a null stop rather than
                // dropped.
                pair = kotlin.TuplesKt.to(reviewState2.getRow(), null);
            }

            // Keyed by the row object, so two rows with equal keys would leave only the later
            // stop.
            result.put(pair.getFirst(), pair.getSecond());
        }

        return result;
    }

    public ManifestSnapshot currentSnapshot() {
        return manifestManager.getSnapshot();
    }
}
