package app.core;

import com.garnofen.drive.mpp.entity.manifest.model.ManifestConfig;
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint;

/**
 * Pairs a waypoint with its manifest configuration.
 */
public interface EndActivitySource {
    Waypoint getWaypoint();

    ManifestConfig getManifestConfig();
}
