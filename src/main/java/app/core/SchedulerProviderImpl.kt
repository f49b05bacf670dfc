/*
 * Each getter returns its constructor scheduler unchanged. All six parameters share one type, so
 * arguments given out of order still compile and silently swap roles; named arguments prevent
 * that.
 */
package app.core

import com.badoo.reaktive.scheduler.Scheduler

/**
 * A [SchedulerProvider] over fixed schedulers, in the constructor's order.
 */
class SchedulerProviderImpl(
    private val main: Scheduler,
    private val single: Scheduler,
    private val network: Scheduler,
    private val computation: Scheduler,
    private val newThread: Scheduler,
    private val io: Scheduler,
) : SchedulerProvider {
    override fun main(): Scheduler = main
    override fun single(): Scheduler = single
    override fun network(): Scheduler = network
    override fun computation(): Scheduler = computation
    override fun newThread(): Scheduler = newThread
    override fun io(): Scheduler = io
}
