/*
 * Applies a manifest update report to an entity store in a fixed order. First it sets the current
 * entity ID. Then it adds the IDs from the activity updates and removes the IDs from the
 * consignment updates. Last, it matches each location update to a waypoint. Each of the four parts
 * is skipped when the report returns null for it. JSON IDs become EntityId values that pair a
 * local ID with a global ID. Location updates become WaypointIdUpdate records whose provider code
 * is converted before the lookup.
 */
package app.core;

import com.garnofen.drive.mpp.api.model.EntityIdJson;
import com.garnofen.drive.mpp.api.model.LocationEntityUpdate;
import com.garnofen.drive.mpp.api.model.ManifestUpdateReportJson;
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter;
import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;
import com.garnofen.drive.mpp.util.log.Axe;

public final class ManifestUpdater {

    public final ManifestManager.StopIndex entityStore;
    public final ManifestManager.ActivityMap waypointResolver;

    public ManifestUpdater(ManifestManager.StopIndex entityStore, ManifestManager.ActivityMap waypointResolver) {
        this.entityStore = entityStore;
        this.waypointResolver = waypointResolver;
    }

    /**
     * The provider code goes through the shared global LocationJsonConverter instance, so the
     * lookup below matches on the converted geocode provider, not on the raw code.
     */
    public final WaypointIdUpdate toLocationRecord(LocationEntityUpdate update) {
        return new WaypointIdUpdate(
                update.getExternalId(),
                LocationJsonConverter.Factory.INSTANCE.getGlobalInstance().toGeocodeProvider(update.getLocationProviderCode()),
                update.getGlobalId()
        );
    }

    public final EntityId toEntityId(EntityIdJson json) {
        return new EntityId(json.getLocalId(), json.getGlobalId());
    }

    public final void applyReport(ManifestUpdateReportJson json) {
        EntityIdJson currentJson = json.getManifestEntityId();
        if (currentJson != null) {
            EntityId currentEntity = toEntityId(currentJson);
            entityStore.setCurrentEntity(currentEntity);
        }

        Iterable<EntityIdJson> added = json.getActivityUpdates();
        if (added != null) {
            for (EntityIdJson entry : added) {
                EntityId addedId = toEntityId(entry);
                entityStore.addEntity(addedId);
            }
        }

        Iterable<EntityIdJson> removed = json.getConsignmentUpdates();
        if (removed != null) {
            for (EntityIdJson entry : removed) {
                EntityId removedId = toEntityId(entry);
                entityStore.removeEntity(removedId);
            }
        }

        Iterable<LocationEntityUpdate> locationUpdates = json.getLocationUpdates();
        if (locationUpdates != null) {
            for (LocationEntityUpdate update : locationUpdates) {
                WaypointIdUpdate record = toLocationRecord(update);
                // A location update takes effect only when a stop exists for this provider and
                // external ID and that stop has a waypoint; the store then links the waypoint's
                // local ID to the update's global ID.
                Stop stop = waypointResolver.findByGeocoder(record.getGeocodeProvider(), record.getExternalId());
                Waypoint waypoint = stop != null ? stop.getWaypoint() : null;
                if (waypoint != null) {
                    String waypointId = waypoint.getWaypointId().getLocalId();
                    String globalId = record.getGlobalId();
                    entityStore.updateLocation(waypointId, globalId);
                } else {
                    // no matching waypoint; the update is skipped
                    Axe log = Axe.INSTANCE;
                    record.toString();
                }
            }
        }
    }

    /** The report handler as the active manifest's API component subscribes it. */
    public final void handleManifestUpdateReport(ManifestUpdateReportJson json) {
        applyReport(json);
    }
}
