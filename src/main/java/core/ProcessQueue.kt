/*
 * Collects started loads in a copy-on-write list; cancelAll cancels each one, then forgets them,
 * and the queue can take new loads afterwards.
 */
package core

import app.core.ResourceAccessProcess
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The resource loads one owner started, so it can cancel them all.
 */
class ProcessQueue {
    private val processes = CopyOnWriteArrayList<ResourceAccessProcess>()

    fun enqueue(process: ResourceAccessProcess) {
        processes.add(process)
    }

    fun cancelAll() {
        processes.forEach { it.cancel() }
        processes.clear()
    }
}
