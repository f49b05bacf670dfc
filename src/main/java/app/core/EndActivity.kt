/*
 * Presents the last stop of a manifest as a ManifestEntry; its id, snapshot, type and location
 * flag are derived from the constructor values on each read.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.ManifestEntry
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * The end of a manifest: where the route ends (optional) and when, with its status history.
 */
data class EndActivity(
    val activityId: EntityId,
    override val waypoint: Waypoint?,
    val displayName: String,
    val endTime: Timestamp?,
    override val statusHistory: MaStatusEventHistory,
) : ManifestEntry {
    override val id: EntityId get() = activityId

    /**
     * Read from statusHistory on each access; this entry keeps no separate copy.
     */
    override val snapshot: MaStatusEvent get() = statusHistory.latest

    /**
     * Fixed to END for every instance.
     */
    override val activityType: ManifestActivityType get() = ManifestActivityType.END

    /**
     * True when the end has a location.
     */
    override val hasLocation: Boolean get() = waypoint != null
}
