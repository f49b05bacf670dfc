/*
 * Returns the five schedulers given at construction: main() gives ui, and newThread() shares io.
 * Each scheduler only runs work when advanced, so a test must advance every scheduler its code
 * path uses.
 */
package core

import app.core.SchedulerProvider
import com.badoo.reaktive.scheduler.Scheduler

/**
 * A [SchedulerProvider] of [TestingScheduler]s, one for each kind of work; new-thread work shares
 * the io scheduler.
 */
class TestingSchedulerProvider(
    val ui: TestingScheduler,
    val io: TestingScheduler,
    val network: TestingScheduler,
    val computation: TestingScheduler,
    val single: TestingScheduler,
) : SchedulerProvider {
    override fun main(): Scheduler = ui
    override fun single(): Scheduler = single
    override fun network(): Scheduler = network
    override fun computation(): Scheduler = computation
    override fun newThread(): Scheduler = io
    override fun io(): Scheduler = io
}
