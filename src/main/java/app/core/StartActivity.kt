package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

public data class StartActivity(
    override val id: EntityId,
    override val waypoint: Waypoint,
    val expectedStartTime: Timestamp,
    val displayName: String,
    override val statusEvents: MaStatusEventHistory,
) : ManifestActivity(statusEvents) {
    /**
     * A null waypoint keeps the current one; status events are rebuilt from ignoredAddress either
     * way.
     */
    override fun withWaypoint(waypoint: Waypoint?, ignoredAddress: List<Address>): StartActivity =
        copy(waypoint = waypoint ?: this.waypoint, statusEvents = withEvents(ignoredAddress))

    /**
     * Not a constructor parameter, so copy never changes it and equality ignores it.
     */
    override val activityType: ManifestActivityType = ManifestActivityType.START

    /**
     * Uses address if available, displayName otherwise
     */
    val locationName: String get() = waypoint.address?.fullText() ?: displayName
}
