package core

import com.garnofen.drive.mpp.location.tracking.GpsTrace

/**
 * Posted when a manifest goes to review: whether the session is ending, the manifest's id and the
 * GPS trace recorded up to that moment (none before two positions are recorded).
 */
data class ManifestReviewEvent(
    val sessionEnding: Boolean,
    val manifestId: String,
    val gpsTrace: GpsTrace?,
)
