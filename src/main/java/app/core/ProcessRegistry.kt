/*
 * Collects processes in a copy-on-write list that threads can add to at the same time; duplicates
 * are kept.
 */
package app.core

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the processes started by one owner, so they can be cancelled.
 */
class ProcessRegistry<T : Cancellable> {
    private val processes = CopyOnWriteArrayList<T>()

    fun register(process: T) {
        processes.add(process)
    }
}
