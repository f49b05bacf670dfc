/*
 * Keeps every pending task of every executor in one shared list, and locking that list also guards
 * the executor list. Executors stamp each task with the virtual now plus its delay. advanceTimeBy
 * then repeatedly takes the earliest due task, moves now to its due time and runs it outside the
 * lock. A repeating task goes back one period later unless its executor was disposed. Disposing an
 * executor, or destroying the scheduler, drops that executor's queued tasks.
 */
package core

import com.badoo.reaktive.scheduler.Scheduler

/**
 * A Reaktive scheduler on a virtual clock that a test drives by hand: submitted tasks run only in
 * advanceTimeBy, in the order they fall due.
 */
class TestingScheduler(val name: String) : Scheduler {
    private class Task(val executor: TestExecutor, var dueAt: Long, val period: Long?, val block: () -> Unit)

    private val tasks = mutableListOf<Task>()
    private val executors = mutableListOf<TestExecutor>()

    var now: Long = 0L
        private set

    override fun newExecutor(): Scheduler.Executor = TestExecutor().also { synchronized(tasks) { executors += it } }

    override fun destroy() {
        synchronized(tasks) { executors.toList() }.forEach { it.dispose() }
    }

    /**
     * Moves the clock forward by [millis] and runs every task that falls due meanwhile, repeating
     * tasks once per period.
     */
    fun advanceTimeBy(millis: Long) {
        val target = now + millis
        while (true) {
            val next = synchronized(tasks) {
                // On equal dueAt, minByOrNull keeps the earlier-added task, and a task due exactly
                // at target still runs in this call.
                tasks.filter { it.dueAt <= target }.minByOrNull { it.dueAt }?.also { tasks.remove(it) }
            } ?: break
            // maxOf stops the clock from moving back when a task was stamped before now, such as
            // one submitted with a negative delay.
            now = maxOf(now, next.dueAt)
            // A task submitted while this block runs is stamped from the updated now, so if it
            // falls due by target it runs in this same call.
            next.block()
            if (next.period != null && !next.executor.isDisposed) {
                next.dueAt = now + next.period
                synchronized(tasks) { tasks += next }
            }
        }
        // Lands on target even if the last task was due earlier: from now 0, advanceTimeBy(100)
        // with one task due at 30 leaves now at 100.
        now = target
    }

    override fun toString(): String = "TestingScheduler($name)"

    private inner class TestExecutor : Scheduler.Executor {
        @Volatile
        override var isDisposed: Boolean = false
            private set

        override fun submit(delayMillis: Long, task: () -> Unit) {
            if (!isDisposed) synchronized(tasks) { tasks += Task(this, now + delayMillis, null, task) }
        }

        override fun submitRepeating(startDelayMillis: Long, periodMillis: Long, task: () -> Unit) {
            if (!isDisposed) synchronized(tasks) { tasks += Task(this, now + startDelayMillis, periodMillis, task) }
        }

        override fun cancel() {
            synchronized(tasks) { tasks.removeAll { it.executor === this } }
        }

        override fun dispose() {
            isDisposed = true
            cancel()
            synchronized(tasks) { executors -= this }
        }
    }
}
