/*
 * Combines the latest optimisation task, its page, the config and the itinerary's issue count. The
 * issue count that is shown is derived at each access, not stored.
 */
package app.core

import shared.AmRouteOptimizationPageViewState

/**
 * What the active manifest's route panel shows: the latest route optimisation task, the issues
 * it reported, the optimisation page and the manifest's settings.
 */
data class RoutePanelViewState(
    val roTaskState: RoTaskViewState?,
    val optimization: AmRouteOptimizationPageViewState,
    val config: RouteConfigViewState,
    /** How many issues the route that the manifest follows (its itinerary) has. */
    val routeIssueCount: Int,
) {
    /** The issues tab's state: the issues the latest task reported, else those of the route followed. */
    val issues: RouteIssues
        get() = RouteIssues(roTaskState?.issueCount?.takeIf { it > 0 } ?: routeIssueCount)

    /**
     * For example, with routeIssueCount 5, a task reporting 0 issues (or no task at all) shows 5,
     * while a task reporting 3 shows 3.
     */
    data class RouteIssues(val issueCount: Int)
}
