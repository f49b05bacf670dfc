package com.garnofen.drive.mpp.entity.manifest.model;

import app.core.MaStatusEvent;

public interface ManifestEntry extends Identifiable {
    MaStatusEvent getSnapshot();
    MaStatusEventHistory getStatusHistory();
    ManifestActivityType getActivityType();
    boolean isPaused();
    Waypoint getWaypoint();

    abstract class ManifestEntryHelper {
        /**
         * Reads the latest event from the status history rather than calling getSnapshot.
         */
        public static MaStatusEvent snapshotOf(ManifestEntry entry) {
            return entry.getStatusHistory().getLatestEvent();
        }

        public static String labelOf(ManifestEntry entry) {
            return Identifiable.IdentifiableHelper.idValueOf(entry);
        }
    }
}
