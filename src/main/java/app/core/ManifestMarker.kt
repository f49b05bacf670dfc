/*
 * An immutable map marker. label is its number in the stop order and may be null, and finished
 * defaults to null. activityId and location only rename id and loc for the map layers.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.WaypointId
import com.garnofen.drive.mpp.location.model.GeoPoint

/**
 * One activity's marker on a manifest's map, as [ManifestMarkerMapper] builds it: where it is, its
 * addresses, status, arrival window and service time, and its number in the stop order.
 */
data class ManifestMarker(
    val id: ActivityId,
    val type: ManifestActivityType,
    val waypointId: WaypointId,
    val loc: GeoPoint,
    val shortAddress: String?,
    val longAddress: String?,
    val status: MaStatusCode,
    val arrivalWindow: Timestamp,
    val serviceDuration: Duration,
    val label: Int?,
    val draggable: Boolean,
    val finished: FinishedEntry? = null,
) {
    val activityId: ActivityId
        get() = id

    val location: GeoPoint
        get() = loc
}

/** The map layers' name for a manifest marker. */
typealias StopMarker = ManifestMarker
