/*
 * Immutable value pairing an activity id with a status code and optional notes.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode

data class StopActionDialogResult(
    val activityId: ActivityId,
    val status: MaStatusCode,
    val notes: String?,
)
