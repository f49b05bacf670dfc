/*
 * Pairs any item with the Timestamp at which its event occurred.
 */
package app.core

data class TimedEvent(
    val item: Any?,
    val eventAt: Timestamp
)
