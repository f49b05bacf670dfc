package app.core

/**
 * What the active manifest's route panel shows: the latest route optimisation task, and the issues
 * it reported.
 */
data class RoutePanelViewState(
    val roTaskState: RoTaskViewState?,
) {
    /** The issues tab's state: how many issues the latest task reported (none without a task). */
    val issues: RouteIssues
        get() = RouteIssues(roTaskState?.issueCount ?: 0)

    data class RouteIssues(val issueCount: Int)
}
