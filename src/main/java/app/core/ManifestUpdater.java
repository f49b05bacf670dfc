package app.core;

import com.garnofen.drive.mpp.api.model.EntityIdJson;
import com.garnofen.drive.mpp.api.model.LocationEntityUpdate;
import com.garnofen.drive.mpp.api.model.ManifestUpdateReportJson;
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter;
import com.garnofen.drive.mpp.entity.manifest.model.EntityId;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;
import com.garnofen.drive.mpp.util.log.Axe;

/**
 * Turns a manifest update report into changes on the entity store, then maps each location update
 * onto a resolved waypoint.
 */
public final class ManifestUpdater {

    public final ActivityConfig entityStore;
    public final WaypointResolver waypointResolver;

    public ManifestUpdater(ActivityConfig entityStore, WaypointResolver waypointResolver) {
        this.entityStore = entityStore;
        this.waypointResolver = waypointResolver;
    }

    public final LocationRecord toLocationRecord(LocationEntityUpdate update) {
        return new LocationRecord(
                update.getExternalId(),
                LocationJsonConverter.Factory.instance.getGlobalInstance().toGeocodeProvider(update.getLocationProviderCode()),
                update.getGlobalId()
        );
    }

    public final EntityId toEntityId(EntityIdJson json) {
        return new EntityId(json.getLocalId(), json.getGlobalId());
    }

    /**
     * Steps run in a fixed order: current entity, additions, removals, then locations. An entity
     * listed as both added and removed ends up removed. Any null section is skipped, so a partial
     * report applies only what it carries.
     */
    public final void applyReport(ManifestUpdateReportJson json) {
        EntityIdJson currentJson = json.getCurrentEntity();
        if (currentJson != null) {
            EntityId currentEntity = toEntityId(currentJson);
            entityStore.setCurrentEntity(currentEntity);
        }

        Iterable<EntityIdJson> added = json.getAddedEntities();
        if (added != null) {
            for (EntityIdJson entry : added) {
                EntityId addedId = toEntityId(entry);
                entityStore.addEntity(addedId);
            }
        }

        Iterable<EntityIdJson> removed = json.getRemovedEntities();
        if (removed != null) {
            for (EntityIdJson entry : removed) {
                EntityId removedId = toEntityId(entry);
                entityStore.removeEntity(removedId);
            }
        }

        Iterable<LocationEntityUpdate> locationUpdates = json.getUpdatedLocations();
        if (locationUpdates != null) {
            for (LocationEntityUpdate update : locationUpdates) {
                LocationRecord record = toLocationRecord(update);
                // The waypoint is looked up by geocode provider plus external id. The global id is
                // only the value written, never part of the lookup.
                Waypoint waypoint = waypointResolver.resolve(record.getGeocodeProvider(), record.getExternalId());
                // When no waypoint matches, the location update is dropped and nothing is recorded
                // in the store.
                if (waypoint != null) {
                    String waypointId = waypoint.getWaypointId();
                    String globalId = record.getGlobalId();
                    entityStore.updateLocation(waypointId, globalId);
                } else {
                    // no matching waypoint; the update is skipped
                    Axe log = Axe.instance;
                    record.toString();
                }
            }
        }
    }
}
