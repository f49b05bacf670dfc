/*
 * Hands out RxJava schedulers through swappable factories. Each scheduler property invokes its
 * factory on every read, so assigning a new factory changes what later reads return, while
 * schedulers already taken keep running. The factories are lateinit, but the init block calls
 * reset, so they are set before any property is read.
 */
package com.pelmerix.powdroid.scaffold

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/**
 * Provides Scheduler's by injecting factories, so that other components can override these
 * factories with whatever they want at runtime.
 */
object SchedulerProvider {

  // == scheduler factories ==========================================================================
  lateinit var mainFactory: () -> Scheduler
  lateinit var singleFactory: () -> Scheduler
  lateinit var newThreadFactory: () -> Scheduler
  lateinit var ioFactory: () -> Scheduler
  lateinit var computationFactory: () -> Scheduler

  init {
    reset()
  }

  // == schedulers ===================================================================================

  val mainScheduler: Scheduler get() = mainFactory.invoke()

  val singleScheduler: Scheduler get() = singleFactory.invoke()

  val newThreadScheduler: Scheduler get() = newThreadFactory.invoke()

  val ioScheduler: Scheduler get() = ioFactory.invoke()

  val computationScheduler: Scheduler get() = computationFactory.invoke()

  /**
   * Restores every default factory, undoing any overrides assigned since.
   */
  fun reset() {
    mainFactory = { AndroidSchedulers.mainThread() }
    computationFactory = { Schedulers.computation() }
    singleFactory = { Schedulers.single() }
    newThreadFactory = { Schedulers.newThread() }
    ioFactory = { Schedulers.from(Executors.newCachedThreadPool()) }
  }
}
