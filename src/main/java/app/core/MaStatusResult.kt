package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType

/**
 * What the stop status form saves: the activity, its new status, the driver's note (null when
 * blank) and the kind of activity, when the form knows it.
 */
data class MaStatusResult(
    val activityId: ActivityId,
    val activityStatusAction: MaStatusCode,
    val notes: String?,
    val manifestType: ManifestActivityType?,
)
