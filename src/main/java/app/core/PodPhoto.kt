package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.util.ui.ImageFormat

/**
 * A proof-of-delivery photo of one activity, with its description, time and image location.
 */
data class PodPhoto(
    val id: String,
    val activityId: ActivityId,
    val description: String?,
    val timestamp: Timestamp,
    val format: ImageFormat,
    val url: String?
)
