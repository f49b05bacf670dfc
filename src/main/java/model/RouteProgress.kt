package model

/**
 * How far a route has got: its stop count and how many of those stops are finished
 * (RouteProgressCard).
 */
data class RouteProgress(val totalStopCount: Int, val finishedStopCount: Int)
