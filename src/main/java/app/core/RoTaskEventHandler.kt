/*
 * Batches arrive as a mutable list, which implementers are able to change.
 */
package app.core

/**
 * Receives route optimisation task events, one at a time or as a batch.
 */
interface RoTaskEventHandler {
    fun onEvent(event: RoTaskEvent)

    fun onBatchReceived(events: MutableList<RoTaskEvent>)
}
