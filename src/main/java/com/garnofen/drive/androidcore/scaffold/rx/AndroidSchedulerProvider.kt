/*
 * Builds scheduler and dispatcher providers for Android. Production Rx schedulers are wrapped into
 * multiplatform schedulers once and shared. Tests get freshly created testing schedulers.
 * Coroutine dispatchers are bound to a scope the caller supplies.
 */
package com.garnofen.drive.androidcore.scaffold.rx

import androidx.annotation.Keep
import com.pelmerix.powdroid.scaffold.SchedulerProvider
import core.AndroidDispatcherProvider
import core.DispatcherProvider
import com.badoo.reaktive.scheduler.Scheduler as MppScheduler
import app.core.SchedulerProvider as MppSchedulerProvider
import core.RxSchedulerAdapter
import app.core.SchedulerProviderImpl
import core.ScopedDispatcher
import core.TestingScheduler
import core.TestingSchedulerProvider
import io.reactivex.Scheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object AndroidSchedulerProvider {
    private fun toMppScheduler(scheduler : Scheduler) : MppScheduler {
        return RxSchedulerAdapter(scheduler)
    }

    /**
     * Built on first access and reused by every later call; the same single-scheduler adapter
     * fills the second and third arguments, so those slots share one scheduler instance.
     */
    private val defaultSchedulerProvider: MppSchedulerProvider by lazy {
        val single = toMppScheduler(SchedulerProvider.singleScheduler)
        val computation = toMppScheduler(SchedulerProvider.computationScheduler)
        SchedulerProviderImpl(
            toMppScheduler(SchedulerProvider.mainScheduler),
            single,
            single,
            computation,
            toMppScheduler(SchedulerProvider.newThreadScheduler),
            toMppScheduler(SchedulerProvider.ioScheduler))
    }

    @Keep
    fun getDefaultAndroidSchedulerProvider(): MppSchedulerProvider {
        return defaultSchedulerProvider
    }

    @Keep
    fun getTestingScheduleProvider() :  TestingSchedulerProvider {
        // Each call builds new schedulers, so no two returned providers share a scheduler
        // instance; the strings only label them.
        return TestingSchedulerProvider(
            TestingScheduler("ui"),
            TestingScheduler("io"),
            TestingScheduler("network"),
            TestingScheduler("computation"),
            TestingScheduler("single")
        )
    }

    @Keep
    fun createAndroidDispatcherProvider(scope : CoroutineScope): DispatcherProvider {
        // IO and network both map to Dispatchers.IO, and all three dispatchers are tied to the
        // given scope.
        return AndroidDispatcherProvider(
            mainDispatcher = ScopedDispatcher(scope, Dispatchers.Main),
            ioDispatcher = ScopedDispatcher(scope, Dispatchers.IO),
            networkDispatcher = ScopedDispatcher(scope, Dispatchers.IO)
        )
    }
}
