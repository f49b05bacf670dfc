/*
 * Swaps and cancels Cancellable managers under the slot's own lock, and runs each cancel after the
 * lock is released.
 */
package app.core

/**
 * Holds the one current presenter manager of a scene: setting a new one cancels the one before,
 * and [dispose] cancels the current one and empties the slot.
 */
class PresenterSlot(initial: Cancellable?) {
    private var current: Cancellable? = initial

    fun set(value: Cancellable) {
        val previous = synchronized(this) { current.also { current = value } }
        // Setting the same instance again keeps it running instead of cancelling it.
        if (previous !== value) previous?.cancel()
    }

    fun dispose() {
        synchronized(this) { current.also { current = null } }?.cancel()
    }
}
