package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;

/**
 * Pairs a waypoint with its manifest configuration.
 */
public interface EndActivitySource {
    Waypoint getWaypoint();

    ManifestConfig getManifestConfig();

    /** The waypoint, as the end activity's manager reads it (currentWaypoint). */
    default Waypoint getCurrentWaypoint() {
        return getWaypoint();
    }
}
