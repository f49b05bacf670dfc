/*
 * Keeps the current Cancellable in an AtomicReference.
 */
package core

import app.core.Cancellable
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds one Cancellable at a time: putting a new one in cancels the one held before.
 */
class SerialCancellable {
    private val current = AtomicReference<Cancellable?>(null)

    fun replace(cancellable: Cancellable) {
        // The swap is atomic, so each replaced item is cancelled once; replacing an item with
        // itself cancels it while it stays held.
        current.getAndSet(cancellable)?.cancel()
    }

    fun cancel() {
        current.getAndSet(null)?.cancel()
    }
}
