package app.core

/** What [NextStopSource.findNextStop] finds. */
sealed class NextStopResult {
    /** The route has not started: no stop is next yet. */
    object Idle : NextStopResult()

    /** Every stop is done or cancelled. */
    object None : NextStopResult()

    /**
     * The next stop that can still be served; [isBehind] when it comes before the current stop in
     * the route's order (a stop left behind).
     */
    data class Found(val stop: Stop, val isBehind: Boolean) : NextStopResult()
}
