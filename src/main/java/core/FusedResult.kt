package core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.location.tracking.GpsTrace

/**
 * A downloaded manifest together with its GPS history (null when the server has no trace), as one result for its review.
 */
data class FusedResult(
    val isActiveManifest: Boolean,
    val snapshot: ManifestSnapshot,
    val gpsHistory: GpsTrace?
)
