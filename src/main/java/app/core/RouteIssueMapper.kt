/*
 * Maps a route service issue to an unserved-stop issue, or to null. The reason is found by name
 * among the reason enum's constants.
 */
package app.core

import com.garnofen.drive.mpp.api.model.route.issue.RouteIssueDto
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.error.RoIssueUnservedStopReason

/**
 * Turns a route's issue as the route service reports it into a [RouteIssue]: an issue about one
 * activity is that stop left unserved, for the reason its error type names (UNKNOWN when it names
 * none known). An issue about no activity can't be mapped and gives null.
 */
internal object RouteIssueMapper {
    fun toIssue(dto: RouteIssueDto): RouteIssue? {
        val activityIssue = dto.activityIssue ?: return null
        // The match is exact and case-sensitive, so an errorType that names no constant falls back
        // to UNKNOWN. For example, a lower-case spelling of a known name gives UNKNOWN.
        val reason = RoIssueUnservedStopReason.values().firstOrNull { it.name == activityIssue.errorType }
            ?: RoIssueUnservedStopReason.UNKNOWN
        return RouteIssue.UnservicedStopRouteIssue(listOf(ActivityId(activityIssue.activityId)), reason)
    }
}
