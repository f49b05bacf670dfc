/*
 * Paces the polling of one RoTaskApiExecutor and stops it on a final outcome. Construction through
 * create subscribes to the executor's sequence and event streams and starts a repeating poll on
 * the main scheduler. Each new sequence number either restarts the poll with a 10% longer interval
 * or, once more than 45 seconds have passed since the last restart, asks the executor to emit a
 * timeout. Connectivity changes reset the pace, and a FINISHED or ERROR event disposes the watcher
 * together with the executor and the poll.
 */
package com.garnofen.drive.mpp.entity.manifest.optimisation

import app.core.ConnectionStatus
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.Disposable
import app.core.Duration
import app.core.ApiClient
import com.badoo.reaktive.observable.Observable
import app.core.RoTaskEvent
import app.core.RoTaskExecutor
import app.core.RoTaskError
import app.core.SchedulerProvider
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.itinerary.Itinerary
import com.garnofen.drive.mpp.scaffold.rx.scheduleRepeating
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RoTaskApiExecutorWatcher private constructor(
    private val schedulerProvider: SchedulerProvider,
    private val clock: () -> Timestamp,
    private val executor: RoTaskApiExecutor,
) : RoTaskExecutor, ApiClient {
    // highest sequence seen; updated only through maxValueUpdater, which looks it up by name
    @Volatile
    @Suppress("unused")
    private var j: Int = 0
    /**
     * Both delays are passed to scheduleRepeating; restartWithDelay sets them to the same value.
     */
    private var currentDelayMs: Long = 400
    private var backoffDelayMs: Long = 600
    private val timeout = Duration(1000 * 45L)
    @Volatile
    private var connected: Boolean = false
    @Volatile
    private var pollSubscription: Disposable? = null
    @Volatile
    private var startedAt: Timestamp? = null
    private val lock = ReentrantLock()
    private val disposables = CompositeDisposable()
    @Volatile
    private var itineraryReceived: Boolean = false
    @Volatile
    private var errorReceived: Boolean = false
    @Volatile
    private var disposed: Boolean = false

    override fun getEvents(): Observable<RoTaskEvent> = executor.getEvents()

    init {
        val disposable = executor.getSequenceObservable().subscribeIgnoringErrors(name = "ROTAEW-RC") {
            handleSequence(it)
        }
        disposables.add(disposable)

        disposables.add(executor.getEvents().subscribeIgnoringErrors(name = "ROTAEW-ROTE") { onExecutorEvent(it) })
    }

    private fun onExecutorEvent(event: RoTaskEvent) {
        if (disposed) return
        when (event.type) {
            RoTaskEventType.PROGRESS_REPORT -> {}
            RoTaskEventType.ERROR -> handleErrorEvent(event.error)
            RoTaskEventType.FINISHED -> onItineraryReceived(event.itinerary)
            else -> {}
        }
    }

    private fun handleErrorEvent(solution: RoTaskError?) {
        this.errorReceived = true
        dispose()
    }

    private fun onItineraryReceived(itinerary: Itinerary?) {
        itineraryReceived = true
        dispose()
    }

    /**
     * A compare-and-set loop keeps j as the highest sequence seen. A duplicate or older number
     * leaves j unchanged and returns without acting, so each sequence value triggers at most one
     * restart.
     */
    private fun handleSequence(seq: Int) {
        while (true) {
            val lastValue: Int = j
            val newValue: Int = if (lastValue < seq) seq else lastValue
            if (maxValueUpdater.compareAndSet(this, lastValue, newValue)) {
                if (lastValue >= seq) return  // out-of-order
                if (isTimedOut()) {
                    executor.emitTimeout()
                } else {
                    lock.withLock {
                        // Backoff grows by 10% each time and is truncated: 600 becomes 660, then
                        // 726, then 798.
                        val backoffMs: Long = (backoffDelayMs * 1.1).toLong()
                        restartWithDelay(backoffMs)
                    }
                }
                return
            }
        }
    }

    private fun restartWithDelay(delayMs: Long) {
        currentDelayMs = delayMs
        backoffDelayMs = delayMs
        startWatching()
    }

    /**
     * Only a change in connectivity acts. Losing the connection polls at 3000 ms. Regaining it
     * restarts at 600 ms unless the backoff still equals 3000, in which case the slower pace set
     * by the disconnect stays. The first connected report after construction counts as a change,
     * since connected starts false.
     */
    override fun onResult(settings: ConnectionStatus) {
        if (connected != settings.isConnected()) {
            val newCheckDelayMs: Long = 3_000
            if (!settings.isConnected()) {
                restartWithDelay(newCheckDelayMs)
            } else if (newCheckDelayMs != backoffDelayMs) {
                restartWithDelay(600)
            }
            connected = settings.isConnected()
        }
    }

    private fun startWatching() {
        // Cancels the previous schedule first so that only one repeating poll exists, and resets
        // startedAt, which isTimedOut measures from.
        pollSubscription?.dispose()
        startedAt = clock()
        pollSubscription = schedulerProvider.main().scheduleRepeating(
            currentDelayMs,
            backoffDelayMs,
            ::executeRequestRoTaskStatus
        )
    }

    private fun executeRequestRoTaskStatus() {
        if (disposed) return
        executor.requestRoTaskStatus()
    }

    private fun isTimedOut(): Boolean {
        val now: Timestamp = clock()
        val start: Timestamp? = startedAt
        // False until the first startWatching sets startedAt; strictly more than 45 000 ms must
        // elapse.
        return start != null && Duration.between(start, now).compareTo(timeout) > 0
    }

    override fun dispose() {
        // Set first so that poll ticks and executor events still queued do nothing.
        disposed = true
        disposables.dispose()
        executor.dispose()
        pollSubscription?.dispose()
    }

    companion object {
        private val maxValueUpdater = AtomicIntegerFieldUpdater.newUpdater(
            RoTaskApiExecutorWatcher::class.java, "j",
        )

        fun create(
            schedulerProvider: SchedulerProvider,
            clock: () -> Timestamp,
            executor: RoTaskApiExecutor,
        ): RoTaskApiExecutorWatcher {
            return RoTaskApiExecutorWatcher(schedulerProvider, clock, executor).also {
                it.startWatching()
            }
        }
    }
}
