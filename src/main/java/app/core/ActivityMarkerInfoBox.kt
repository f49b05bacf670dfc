/*
 * Immutable value grouping an activity id with an optional arrival time, time constraint and
 * violation.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.util.time.LocalTime

data class ActivityMarkerInfoBox(
    val activityId: ActivityId,
    val arrivalTime: LocalTime?,
    val timeConstraint: TimeConstraint?,
    val timeConstraintViolation: TimeConstraintViolation?,
)
