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
) {
    /** The issues tab's state: how many issues the latest task reported (none without a task). */
    val issues: RouteIssues
        get() = RouteIssues(roTaskState?.issueCount ?: 0)

    data class RouteIssues(val issueCount: Int)
}
