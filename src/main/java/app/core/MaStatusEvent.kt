package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId

/**
 * One status change of a manifest activity: its id, the activity, the new status, when it
 * happened, and where the driver was and what they noted, if known.
 */
data class MaStatusEvent(
    val id: String,
    val activityId: EntityId,
    val status: MaStatus,
    val eventAt: Timestamp,
    val gpsEvent: GpsEvent? = null,
    val note: String? = null,
)
