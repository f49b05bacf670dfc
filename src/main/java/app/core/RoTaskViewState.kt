/*
 * Holds the latest optimisation task event for display, with its time, an optional task id, an
 * issue count (0 by default) and an optional error. inProgress is derived once, at construction,
 * from the event type.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType

data class RoTaskViewState(
    val latestEventType: RoTaskEventType,
    val eventAt: Timestamp,
    val roTaskId: String?,
    val issueCount: Int = 0,
    val roTaskError: RoTaskError? = null,
) {
    val inProgress = latestEventType.isInProgress()

    override fun toString(): String {
        return "AmRoTaskViewState(latestEventType=$latestEventType, eventAt=$eventAt, roTaskId=$roTaskId, issueCount=$issueCount, roTaskError=$roTaskError)"
    }
}
