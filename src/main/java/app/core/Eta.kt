package app.core

/**
 * The estimated arrival at an activity, and departure from it.
 */
data class Eta(val arriveAt: Timestamp, val departAt: Timestamp) {
    /**
     * The arrival, in whole seconds since the epoch.
     */
    val epochSeconds: Long get() = arriveAt.epochSeconds()
}
