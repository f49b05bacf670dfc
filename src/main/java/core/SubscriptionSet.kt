/*
 * Holds finishables in a copy-on-write list so adds and clears may come from different threads.
 */
package core

import app.core.Finishable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The finishable subscriptions a screen holds; clear() finishes each one and forgets them all.
 */
class SubscriptionSet {
    private val items = CopyOnWriteArrayList<Finishable>()

    fun add(item: Finishable) {
        items.add(item)
    }

    fun clear() {
        // The list is copied and emptied before any finish runs, so an item added during finishing
        // stays for the next clear.
        val finished = items.toList()
        items.clear()
        finished.forEach { it.finish() }
    }
}
