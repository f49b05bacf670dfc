package app.core

import com.badoo.reaktive.scheduler.Scheduler

/**
 * How long a mocked response waits before it arrives, in milliseconds, and on which scheduler.
 */
data class Delay2(val duration: Long, val distribution: Scheduler? = null)
