package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.util.ui.ImageFormat

/**
 * A proof-of-delivery signature of one activity: who signed, when, and where its image is.
 */
data class PodSignature(
    val id: String,
    val activityId: ActivityId,
    val signedBy: String?,
    val timestamp: Timestamp,
    val format: ImageFormat,
    val url: String?
)
