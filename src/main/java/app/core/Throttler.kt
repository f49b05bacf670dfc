/*
 * Keeps only the time of the last call it let through.
 */
package app.core

/**
 * Lets an action through at most once per [interval], as read from [clock]: a call that comes
 * sooner after the last action that ran is dropped.
 */
class Throttler(
    private val clock: () -> Timestamp,
    private val interval: Duration,
) {
    private var lastRunAt: Timestamp? = null

    @Synchronized
    fun throttle(action: () -> Unit) {
        val now = clock()
        val last = lastRunAt
        // With a 1000 ms interval and a last run at 1000, a call at 1500 is dropped and a call at
        // 2000 runs; dropped calls leave lastRunAt unchanged.
        if (last != null && now.epochMillis - last.epochMillis < interval.millis) {
            return
        }
        lastRunAt = now
        action()
    }
}
