/*
 * Queues upload entities by id and uploads them in batches, one batch at a time, on a repeating
 * computation-scheduler timer. Each attempt checks uploadGate, asks pendingBatchSelector for
 * tasks, records them as running and calls run on each. completeTask or requeueTask then takes a
 * task off the running list and either drops its entities from the queue or puts them back. A
 * watcher on the io scheduler cancels a batch older than zombieTimeout and retries.
 */
package com.garnofen.drive.mpp.util.network

import app.core.Cancellable
import app.core.Duration
import app.core.SchedulerProvider
import app.core.Timestamp
import com.badoo.reaktive.disposable.Disposable
import com.garnofen.drive.mpp.scaffold.rx.scheduleRepeating
import com.garnofen.drive.mpp.util.time.TimeFactory
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class EventUploadExecutor(
    private val timeFactory: TimeFactory,
    private val scheduler: SchedulerProvider,
    private val pendingBatchSelector: (Collection<UploadEntity>) -> List<EntityUploadTask>,
    private val uploadGate: () -> Boolean,
    private val zombieTimeout: Duration
) : Cancellable {

    private val scheduleLock = ReentrantLock()
    private val pendingLock = ReentrantLock()
    private val pendingIds: MutableSet<String> = mutableSetOf()
    private val pendingEntities: MutableMap<String, UploadEntity> = mutableMapOf()
    private val uploadedIds: MutableSet<String> = mutableSetOf()

    private var uploadDisposable: Disposable? = null
    private var pendingWatcherDisposable: Disposable? = null

    private val taskLock = ReentrantLock()
    private val runningTasks: MutableList<EntityUploadTask> = mutableListOf()
    private var uploadStartedAt: Timestamp? = null

    /**
     * One period drives both timers; the watcher also waits one period before its first run, while
     * uploads wait initialDelay.
     */
    private var period: Long = 20 * 1000
    private var initialDelay: Long = 1000

    fun addPendingEntity(ev: UploadEntity) {
        pendingLock.withLock {
            pendingIds.add(ev.id())
            // Clearing the uploaded mark makes a later requeueTask keep this new version queued
            // instead of dropping it.
            uploadedIds.remove(ev.id())
            pendingEntities[ev.id()] = ev
        }
    }

    private fun beginPendingTaskWatcher() {
        // Any earlier watcher is disposed first, so repeated calls replace the timer rather than
        // add another.
        if (pendingWatcherDisposable != null) {
            pendingWatcherDisposable?.dispose()
        }
        pendingWatcherDisposable = scheduler.io().scheduleRepeating(
            period = period,
            initialDelay = period
        ) { recyclePendingTaskIfZombie() }
    }

    private fun beginScheduledUpload() {
        scheduleLock.withLock {
            // A timer is created only when none exists or the old one is disposed, so repeated
            // requeueTask calls keep a single upload timer.
            uploadDisposable?.let { ds ->
                if (ds.isDisposed) {
                    uploadDisposable = scheduler.computation().scheduleRepeating(
                        initialDelay = initialDelay,
                        period = period
                    ) {
                        uploadPendingUpdatesIfAllowed()
                    }
                }
            } ?: run {
                uploadDisposable = scheduler.computation().scheduleRepeating(
                    initialDelay = initialDelay,
                    period = period
                ) {
                    uploadPendingUpdatesIfAllowed()
                }
            }
        }
    }

    fun flushPendingUpdates() {
        uploadPendingUpdatesIfAllowed()
    }

    private fun recyclePendingTaskIfZombie() {
        val now = timeFactory.now()
        if (runningTasks.isNotEmpty()) {
            val startedAt = uploadStartedAt
            // Example: a batch started at time t with a five-minute zombieTimeout is cancelled by
            // a tick at t plus six minutes; that empties runningTasks, so the retry can pass
            // isUploadAllowed.
            if (startedAt != null && Duration.between(startedAt, now) > zombieTimeout) {
                cancelRunningTasks()
                uploadPendingUpdatesIfAllowed()
            }
        }
    }

    private fun uploadPendingUpdatesIfAllowed() {
        // executeUploadPendingUpdates locks taskLock again, which works because ReentrantLock is
        // reentrant; holding it across check and start keeps two ticks from starting two batches.
        taskLock.withLock {
            if (isUploadAllowed()) {
                executeUploadPendingUpdates()
            }
        }
    }

    private fun isUploadAllowed(): Boolean {
        return pendingEntities.isNotEmpty() && runningTasks.isEmpty() && uploadGate()
    }

    private fun executeUploadPendingUpdates() {
        taskLock.withLock {
            // The selector gets a copy taken under pendingLock; an empty result starts nothing and
            // leaves uploadStartedAt unchanged.
            val batch = pendingBatchSelector(pendingLock.withLock { pendingEntities.values.toList() })
            if (batch.isNotEmpty()) {
                runningTasks.addAll(batch)
                uploadStartedAt = timeFactory.now()
                batch.forEach {
                    // cancel clears this callback, so a task cancelled by the zombie check no
                    // longer marks its ids uploaded through it.
                    it.onCompletion = { task ->
                        uploadedIds.addAll(task.entityIds)
                    }
                    it.run()
                }
            }
        }
    }

    private fun cancelRunningTasks(): Boolean {
        taskLock.withLock {
            runningTasks.forEach { it.cancel() }
            runningTasks.clear()
            uploadStartedAt = null
        }
        return true
    }

    fun pendingCount(): Int = pendingEntities.size

    fun completeTask(task: EntityUploadTask) {
        pendingLock.withLock {
            task.entities.forEach {
                // Two-argument remove deletes only if the entry still equals the uploaded entity,
                // so a newer version added meanwhile stays queued and unmarked.
                if (pendingEntities.remove(it.id(), it)) {
                    uploadedIds.add(it.id())
                }
            }
        }
        task.cancel()
        taskLock.withLock { runningTasks.remove(task) }
    }

    fun requeueTask(task: EntityUploadTask) {
        pendingLock.withLock {
            task.entities.forEach {
                // Already uploaded ids leave the queue; any other entity is put back, overwriting
                // a newer version queued under the same id.
                if (uploadedIds.contains(it.id())) {
                    pendingEntities.remove(it.id())
                } else {
                    pendingEntities[it.id()] = it
                }
            }
        }
        taskLock.withLock { runningTasks.remove(task) }
        beginScheduledUpload()
    }

    fun disposeSubscriptions() {
        uploadDisposable?.dispose()
        pendingWatcherDisposable?.dispose()
    }

    fun rescheduleWatchers() {
        this.beginPendingTaskWatcher()
        this.beginScheduledUpload()
    }

    override fun cancel() {
        this.disposeSubscriptions()
    }

    abstract class EntityUploadTask(
        entities: Collection<UploadEntity>,
        val createdAt: Timestamp
    ) : Cancellable {

        /**
         * Copied at construction, so later changes to the caller's collection do not reach the
         * task.
         */
        val entities: List<UploadEntity> = entities.toMutableList()
        val count: Int = this.entities.size
        val entityIds: List<String> by lazy { this.entities.map { it.id() } }
        /**
         * Each id followed by a semicolon, so ids a and b give "a;b;"; tasks with the same ids in
         * the same order share entityHash.
         */
        private val entityString: String by lazy {
            val sb = StringBuilder()
            entityIds.forEach {
                sb.append(it)
                sb.append(";")
            }
            sb.toString()
        }
        val entityHash by lazy {
            entityString.hashCode()
        }

        var onCompletion: ((EntityUploadTask) -> Unit)? = null

        override fun cancel() {
            onCompletion = null
        }

        override fun toString(): String {
            return "${this::class.simpleName}{[count=${entities.size}]" +
                    ";[entities=$entityString]" +
                    ";[entityHash=$entityHash]}"
        }

        abstract fun run(): Unit
    }
}
