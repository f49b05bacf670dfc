/*
 * Models the start activity of a manifest as an immutable record of its waypoint, expected start
 * time, display name and status history. update returns a copy that keeps the old waypoint when
 * none is given and merges events through mergedHistory. locationName uses the waypoint's full
 * address when there is one and falls back to displayName otherwise.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivity
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

public data class StartActivity(
    override val id: EntityId,
    override val waypoint: Waypoint,
    val expectedStartTime: Timestamp,
    val displayName: String,
    override val history: MaStatusEventHistory,
) : ManifestActivity(history) {
    /**
     * A null waypoint keeps the current one; history is rebuilt through mergedHistory either way.
     */
    override fun update(waypoint: Waypoint?, list: List<MaStatusEvent>?): StartActivity =
        copy(waypoint = waypoint ?: this.waypoint, history = mergedHistory(list))

    /**
     * Always START, whatever the constructor arguments.
     */
    override val activityType: ManifestActivityType = ManifestActivityType.START

    /**
     * Uses address if available, displayName otherwise
     */
    val locationName: String get() = waypoint.address?.fullAddressOrDefault() ?: displayName
}
