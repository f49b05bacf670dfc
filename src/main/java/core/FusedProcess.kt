/*
 * A ResourceAccessProcess whose completion happens once, guarded by an AtomicBoolean. start makes
 * it active and publishes loading, and whichever of emit or fail clears the flag first publishes
 * the outcome. Tracked loads are cancelled on failure or cancel.
 */
package core

import app.core.ResourceAccessProcess
import app.core.ResultState
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One load made of several others (tracked here): it ends with the first value it is given or the
 * first failure, and cancelling it cancels the loads it tracks.
 */
class FusedProcess(key: Any) : ResourceAccessProcess(key) {
    private val active = AtomicBoolean(false)
    private val tracked = CopyOnWriteArrayList<ResourceAccessProcess>()

    fun start() {
        // compareAndSet makes a second start while active publish nothing; after the process
        // completes, start can run again.
        if (active.compareAndSet(false, true)) publish(ResultState.loading())
    }

    fun isActive(): Boolean = active.get()

    fun track(other: ResourceAccessProcess) {
        tracked.add(other)
    }

    fun emit(value: Any?) {
        // An emit before start, or a second emit, publishes nothing. Success leaves the tracked
        // loads running; only fail and cancel cancel them.
        if (active.compareAndSet(true, false)) publish(ResultState.success(value))
    }

    fun fail(error: Throwable?) {
        if (active.compareAndSet(true, false)) {
            // A null error is replaced by an IllegalStateException that names the key.
            publish(ResultState.Error(error ?: IllegalStateException("FusedProcess $key failed"), null))
            cancelTracked()
        }
    }

    override fun cancel() {
        // A plain set, not compareAndSet, so cancel always clears the flag and cancels the tracked
        // loads, even after the process has finished.
        active.set(false)
        cancelTracked()
        super.cancel()
    }

    private fun cancelTracked() {
        tracked.forEach { it.cancel() }
        tracked.clear()
    }
}
