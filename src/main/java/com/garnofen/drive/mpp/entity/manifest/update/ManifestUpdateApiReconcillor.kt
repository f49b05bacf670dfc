/*
 * Turns incoming manifest events into queued batch events and sends them to the upload API, one
 * ManifestUploadTask per request. onManifestEvent adds to pendingEvents under stateLock, and
 * delayed one-shot attempts and a periodic schedule call uploadPendingUpdatesIfAllowed. That
 * method starts a task when r holds none and the gate agrees. A task's outcome removes its events
 * from the queue on success or on a non-retryable error, and leaves them queued on a network or
 * retryable error. A second periodic job cancels a task held longer than the zombie threshold;
 * startWatchers starts both jobs and cancel disposes them.
 */
package com.garnofen.drive.mpp.entity.manifest.update

import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.ManifestJson
import com.garnofen.drive.mpp.api.model.ManifestUpdateReportJson
import com.garnofen.drive.mpp.api.model.body.ManifestCreatorRequestJson
import com.garnofen.drive.mpp.api.model.body.ManifestUploadResponseJson
import com.garnofen.drive.mpp.api.model.error.ApiErrorJson
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.entity.manifest.optimisation.RoTaskEventType
import com.garnofen.drive.mpp.flow.main.root.MainSessionRoute
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable
import com.garnofen.drive.mpp.scaffold.rx.scheduleDelayed
import com.garnofen.drive.mpp.scaffold.rx.schedulePeriodic
import com.garnofen.drive.mpp.util.log.Axe
import app.core.Analytics
import app.core.Analytics as AnalyticsEvent
import app.core.ApiClient
import app.core.ApiError
import app.core.Cancellable
import com.badoo.reaktive.disposable.Disposable
import app.core.Duration
import app.core.ApiClient as ErrorDispatcher
import app.core.ManifestBuilder
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager.StopIndex as ManifestContext
import app.core.RoTask as ManifestCreatedEvent
import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager as ManifestSession
import app.core.ManifestUploadApi
import app.core.Navigator
import app.core.PairFactory
import app.core.UpdateTracker as PendingEventStore
import app.core.RoTaskEvent
import app.core.RoTaskEventHandler as RoTaskEventStore
import app.core.SchedulerProvider
import com.badoo.reaktive.subject.Subject
import app.core.SubjectFactory
import app.core.Timestamp
import app.core.UploadGate
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable as toObservable
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import java.util.concurrent.locks.ReentrantLock

/**
 * Collects manifest snapshot events and uploads them to the server, one upload task at a time.
 *
 * The pending events are combined into a [CompoundManifestEntityUpdate] for each upload. Events
 * that arrive while an upload is in progress wait for the next one.
 */
class ManifestUpdateApiReconcillor(
    private val clock: () -> Timestamp,
    private val scheduler: SchedulerProvider,
    apiClient: ApiClient,
    private val apiService: ManifestUploadApi,
    private val authDispatcher: ErrorDispatcher,
    private val navigator: Navigator,
    private val eventStore: RoTaskEventStore,
    private val userSession: ManifestSession,
    manifestContext: ManifestContext,
    private val snapshotStore: PendingEventStore,
) : Cancellable {

    /**
     * Decides, from the clock and the session, whether uploadPendingUpdatesIfAllowed may start a
     * task, and is told of each successful upload.
     */
    private val uploadGate = UploadGate(clock, userSession)

    /**
     * Held as a val; each task receives its own copy.
     */
    private val uploadState: ManifestUploadState = ManifestUploadState.Factory.createDefault()
    private val manifestBuilder = ManifestBuilder(manifestContext)

    /**
     * Guards pendingEvents; because it is reentrant, uploadPendingUpdatesIfAllowed can call
     * persistPendingEvents while already holding it.
     */
    private val stateLock = ReentrantLock()
    /**
     * Events waiting for upload, in arrival order; an event leaves only when an upload containing
     * it succeeds or fails with a non-retryable error, or on cancel.
     */
    private val pendingEvents = mutableListOf<ManifestSnapshotEvent.BatchUpdateEvent>()

    // Force-upload flag (0 or 1); the field name is looked up by forceUploadFlagUpdater.
    @Volatile
    private var q: Int = 0

    // Current ManifestUploadTask; the field name is looked up by currentTaskUpdater.
    @Volatile
    private var r: Any? = null

    private val reportSubject: Subject<ManifestUpdateReportJson> = SubjectFactory.create()

    /**
     * Initial and periodic update intervals, in milliseconds.
     */
    @Volatile
    private var initialDelayMs = 800L + 1500L
    /**
     * Both periodic jobs first run 2,300 ms (800 + 1,500) after being started and then every
     * 20,000 ms.
     */
    @Volatile
    private var periodMs = 20000L
    /**
     * A task started at t = 0 and checked at t = 100 s is over 90 s old, so the watcher cancels it
     * and tries a new upload; checked at t = 60 s it is left running.
     */
    private val zombieThreshold = Duration(90 * 1000L)

    // Scheduled upload disposable; the field name is looked up by scheduledUploadUpdater.
    @Volatile
    private var w: Any? = null

    // Pending task watcher disposable; the field name is looked up by pendingWatcherUpdater.
    @Volatile
    private var x: Any? = null

    /**
     * A single upload of the pending manifest updates.
     */
    inner class ManifestUploadTask(
        val uploadSnapshot: CompoundManifestEntityUpdate,
        val uploadState: ManifestUploadState,
        val forceFirstUpload: Boolean
    ) : Cancellable {

        /**
         * Routes the API result to one of the three handlers below; cancelling the task cancels
         * this handler.
         */
        val apiCallResultHandler: DataApiCallResultHandler<ManifestUploadResponseJson> = DataApiCallResultHandler(
            "MUAR-MUT-EU",
            authDispatcher,
            onGenericError = this::handleUnsuccessfulResponse,
            onNetworkError = this::handleNetworkError,
            successfulDataResponseHandler = this::handleSuccessfulResponse
        )

        /**
         * The single merged event of the batch; snapshot below is taken from it.
         */
        val eventBatch: ManifestSnapshotEvent.BatchUpdateEvent = uploadSnapshot.mergedEvent

        val snapshot: ManifestSnapshot = eventBatch.snapshot

        // Build the complete manifest representation to be pushed up to the server.
        val manifestJson: ManifestJson = manifestBuilder.build(uploadSnapshot, forceFirstUpload)

        /**
         * True while the copied state records no first upload.
         */
        val incremental = !uploadState.hasFirstUploadOccurred

        /**
         * Read by recyclePendingTaskIfZombie to measure how long the task has been held.
         */
        val startTime: Timestamp = clock()

        override fun cancel() {
            apiCallResultHandler.cancel()
        }

        fun startUpload() {
            val body = ManifestCreatorRequestJson(manifestJson)
            try {
                // The size is the length of the body's string form; any exception here is
                // swallowed so the upload still starts.
                val len = body.toString().length
                Analytics.recordPayloadSize("updateManifest", len)
            } catch (t: Throwable) {
                // Size reporting is best-effort
            }
            // Subscribing starts the call; its result reaches one of the handlers below.
            apiCallResultHandler.subscribe(apiService.uploadManifest(DataJson(body)))
        }

        /**
         * Logs the failure and releases the task without touching pendingEvents, so the same
         * events, plus any queued since, go out in the next attempt.
         */
        private fun handleNetworkError(errorJson: ApiError) {
            Analytics.logEvent(
                "manifestUpload_error",
                AnalyticsEvent.of(
                    PairFactory.of("manifestId", userSession.manifestId),
                    PairFactory.of("errorType", errorJson.type.code),
                    PairFactory.of("pendingEventCount", pendingEvents.size),
                    PairFactory.of("uploadSize", uploadSnapshot.events.size),
                    PairFactory.of("message", errorJson.message)
                )
            )
            onTaskCompleted(this)
        }

        /**
         * The CREATED event is emitted only for a forced upload or when the session's upload
         * access is granted; the queue is trimmed in either case.
         */
        private fun handleSuccessfulResponse(response: ManifestUploadResponseJson) {
            uploadGate.recordSuccess()

            if (forceFirstUpload || isUploadAllowed()) {
                emitCreatedEvent(response)
            }

            onManifestUploadTaskSuccessful(this, response)
        }

        private fun handleUnsuccessfulResponse(errorJson: ApiError) {
            Analytics.logEvent(
                "manifestUpload_error",
                AnalyticsEvent.of(
                    PairFactory.of("manifestId", userSession.manifestId),
                    PairFactory.of("errorType", errorJson.type.code),
                    PairFactory.of("pendingEventCount", pendingEvents.size),
                    PairFactory.of("uploadSize", uploadSnapshot.events.size),
                    PairFactory.of("message", errorJson.message),
                    PairFactory.of("httpStatusCode", errorJson.httpStatusCode)
                )
            )

            // Retryable errors keep the batch queued. Every other error drops the batch so it is
            // not sent again, after either sending the user to the reset route on the
            // SUBSCRIPTION_REQUIRED flag or logging the status and flag.
            if (ApiError.isRetryable(errorJson)) {
                // Release the task so that the scheduled upload tries again.
                onTaskCompleted(this)
            } else {
                val errorBody: ApiErrorJson? = errorJson.body
                // Null when the error has no body or the body has no flag, which falls to the
                // logging branch.
                val flag = errorBody?.flag

                if ("SUBSCRIPTION_REQUIRED" == flag) {
                    navigator.navigate(MainSessionRoute.ResetRoute)
                } else {
                    Axe.logMessage(
                        "MUAR-HURC",
                        "httpCode=" + errorJson.httpStatusCode
                                + "; flag=" + flag + "; "
                    )
                }
                stateLock.lock()
                try {
                    // Only events equal to those in this batch are removed; events queued while
                    // the request was in flight stay for the next upload.
                    pendingEvents.removeAll(uploadSnapshot.events)
                } finally {
                    stateLock.unlock()
                }
                onTaskCompleted(this)
            }
        }

        private fun emitCreatedEvent(response: ManifestUploadResponseJson) {
            // Both checks are needed: a task in progress with a null id, or an id without
            // progress, emits nothing.
            if (response.isRoTaskInProgess && response.roTaskId != null) {
                val modelEvent =
                    ManifestCreatedEvent(response.roTaskId)

                val event = RoTaskEvent(
                    RoTaskEventType.CREATED,
                    modelEvent,
                    clock(),
                    null
                )

                eventStore.onEvent(event)
            }
        }
    }

    /**
     * copy() in startUploadTask gives each task its own equal instance.
     */
    data class ManifestUploadState(val hasFirstUploadOccurred: Boolean) {

        companion object Factory {
            fun createDefault() = ManifestUploadState(false)
        }
    }

    /**
     * Read on each successful response, outside stateLock.
     */
    fun isUploadAllowed(): Boolean {
        return userSession.uploadAccess.isGranted
    }

    /**
     * Starts an upload when no task is running and the upload gate allows it, then persists the
     * pending events.
     */
    private fun uploadPendingUpdatesIfAllowed() {
        // Holding stateLock across the check and the start keeps two callers of this method from
        // both seeing no task and both starting one.
        stateLock.lock()
        try {
            if (r as ManifestUploadTask? == null && uploadGate.canUpload()) {
                startUploadTask()
            }
            // Runs whether or not a task started, so the stored queue and the pending stop count
            // follow every attempt.
            persistPendingEvents()
        } finally {
            stateLock.unlock()
        }
    }

    /**
     * Clears r under stateLock; it does not touch pendingEvents, so the cancelled batch stays
     * queued.
     */
    private fun cancelCurrentTask() {
        stateLock.lock()
        try {
            (r as ManifestUploadTask?)?.cancel()
            val task = currentTaskUpdater.getAndSet(this, null) as ManifestUploadTask?
            task?.cancel()
        } finally {
            stateLock.unlock()
        }
    }

    /**
     * Run by the watcher on the computation scheduler; a stuck task would otherwise block every
     * upload, since uploadPendingUpdatesIfAllowed starts nothing while r is set.
     */
    private fun recyclePendingTaskIfZombie() {
        val now = clock()
        val task = r as ManifestUploadTask?
        if (task != null) {
            val taskStart = task.startTime
            // Strictly greater: a task exactly 90 s old is kept until the next check.
            if (Duration.between(taskStart, now).compareTo(zombieThreshold) > 0) {
                cancelCurrentTask()
                uploadPendingUpdatesIfAllowed()
            }
        }
        persistPendingEvents()
    }

    /**
     * A live schedule is kept as it is, so calling this after each completed task adds no second
     * periodic job; a new one is created only when w is null or disposed, and the compare-and-set
     * retries if w changed in between.
     */
    private fun beginScheduledUpload() {
        while (true) {
            val existing = w
            var upload = existing as Disposable?
            if (upload == null || upload.isDisposed) {
                upload = schedulePeriodic(
                    scheduler.io(),
                    initialDelayMs,
                    periodMs,
                    this::uploadPendingUpdatesIfAllowed
                )
            }
            if (scheduledUploadUpdater.compareAndSet(this, existing, upload)) {
                return
            }
        }
    }

    /**
     * Unlike beginScheduledUpload, any existing watcher is always disposed and replaced, so
     * calling startWatchers again restarts its timing.
     */
    private fun beginPendingTaskWatcher() {
        while (true) {
            val existing = x
            (existing as Disposable?)?.dispose()
            val watcher = schedulePeriodic(
                scheduler.computation(),
                initialDelayMs,
                periodMs,
                this::recyclePendingTaskIfZombie
            )
            if (pendingWatcherUpdater.compareAndSet(this, existing, watcher)) {
                return
            }
        }
    }

    /**
     * Called on network errors and on every error outcome; the success path clears r itself and
     * schedules its own follow-up.
     */
    private fun onTaskCompleted(task: ManifestUploadTask) {
        clearCurrentTask(task)
        // Makes sure the periodic schedule exists so the events left queued are retried.
        beginScheduledUpload()
    }

    /**
     * Does nothing when the queue is empty.
     */
    private fun startUploadTask() {
        if (pendingEvents.isNotEmpty()) {
            val flushedEvents = CompoundManifestEntityUpdate.from(pendingEvents)
            val firstState = uploadState.copy()
            // getAndSet clears the flag as it reads it, so one force request affects exactly one
            // task.
            val forceUpload = forceUploadFlagUpdater.getAndSet(this, 0) != 0
            val task = ManifestUploadTask(
                uploadSnapshot = flushedEvents,
                uploadState = firstState,
                forceFirstUpload = forceUpload
            )
            // r is set before startUpload so that if a result is delivered during subscribe,
            // clearCurrentTask finds this task and clears it instead of a finished task being left
            // in r.
            r = task
            task.startUpload()
        }
    }

    private fun persistPendingEvents() {
        stateLock.lock()
        try {
            // Example: queued events with 3 and 2 created service stops give a pending count of 5.
            val stopCount = pendingEvents.sumOf { it.createdServiceStops.size }
            snapshotStore.save(pendingEvents)
            GlobalManifestUploadStatusProvider.setPendingStopCount(stopCount)
        } catch (ignore: Exception) {
            // best-effort persistence
        } finally {
            stateLock.unlock()
        }
    }

    /**
     * A newer task held in r is left in place, because takeIf yields it unchanged; only this task
     * is swapped for null, and the loop retries if r changes between the read and the swap.
     */
    private fun clearCurrentTask(task: ManifestUploadTask) {
        while (true) {
            val existing = r
            val v = (existing as ManifestUploadTask?)?.takeIf { it !== task }
            if (currentTaskUpdater.compareAndSet(this, existing, v)) {
                return
            }
        }
    }

    /**
     * Resets the global upload status first, then starts the zombie watcher and the upload
     * schedule.
     */
    fun startWatchers() {
        GlobalManifestUploadStatusProvider.resetState()
        beginPendingTaskWatcher()
        beginScheduledUpload()
    }

    /**
     * Emits each report carried by a successful response; it completes when cancel runs.
     */
    val reportObservable: CommonObservable<ManifestUpdateReportJson> get() {
        return reportSubject.toObservable()
    }

    /**
     * Entry point for *all* manifest changes.
     */
    fun onManifestEvent(event: ManifestSnapshotEvent) {
        // Event types not matched here are ignored.
        when (event) {
            is ManifestSnapshotEvent.BatchUpdateEvent ->
                onManifestUpdateEvent(event)

            is ManifestSnapshotEvent.PlanReorderedEvent ->
                onFullRefresh(event)

            is ManifestSnapshotEvent.ItineraryUpdateEvent ->
                onDeltaEvent(event)

            // A settings change goes up with the snapshot that holds it.
            is ManifestSnapshotEvent.ActivityRemovedEvent ->
                onManifestUpdateEvent(ManifestSnapshotEvent.BatchUpdateEvent(event.id, event.timestamp, event.snapshot))

            else -> Unit
        }
    }

    /**
     * The event is queued and persisted at once, and an upload is tried 800 ms later whether or
     * not the periodic schedule is running.
     */
    private fun onManifestUpdateEvent(event: ManifestSnapshotEvent.BatchUpdateEvent) {
        stateLock.lock()
        try {
            pendingEvents.add(event)
        } finally {
            stateLock.unlock()
        }

        // Try an upload shortly after the change.
        scheduleDelayed(
            scheduler.computation(),
            800L
        ) { uploadPendingUpdatesIfAllowed() }
        persistPendingEvents()
    }

    /**
     * Unlike the error paths, this clears r inline and does not restart the periodic schedule; a
     * follow-up attempt 400 ms later picks up events queued during the request.
     */
    private fun onManifestUploadTaskSuccessful(task: ManifestUploadTask, response: ManifestUploadResponseJson) {
        stateLock.lock()
        try {
            val toRemove = task.uploadSnapshot.events
            pendingEvents.removeAll(toRemove)
        } finally {
            stateLock.unlock()
        }

        // Release the current task if it is this one.
        var v: ManifestUploadTask?
        do {
            val existing = r
            v = (existing as ManifestUploadTask?)?.takeIf { it !== task }
        } while (!currentTaskUpdater.compareAndSet(this, existing, v))

        // A response without a report emits nothing.
        val dto = response.manifestUpdateReport
        dto?.let {
            reportSubject.onNext(it)
        }
        scheduleDelayed(
            scheduler.computation(),
            400L
        ) { uploadPendingUpdatesIfAllowed() }
        try {
            GlobalManifestUploadStatusProvider.setFirstManifestUploadOk()
            // Adds the number of events in the batch, not the number of stops.
            GlobalManifestUploadStatusProvider.augmentTotalNumberOfUploadedStops(task.uploadSnapshot.events.size)
        } catch (ignore: Exception) {
            // best-effort status update
        }
    }

    /**
     * Queues an itinerary update as a batch update event.
     */
    private fun onDeltaEvent(event: ManifestSnapshotEvent.ItineraryUpdateEvent) {
        // Unlike the ActivityRemovedEvent branch, the event's properties are carried into the
        // batch.
        onManifestUpdateEvent(
            ManifestSnapshotEvent.BatchUpdateEvent(
                event.id,
                event.timestamp,
                event.snapshot,
                event.properties
            )
        )
    }

    /**
     * Cancels the running upload and uploads the event's batch straight away, forcing the upload.
     */
    private fun onFullRefresh(event: ManifestSnapshotEvent.PlanReorderedEvent) {
        // Cancel the ongoing upload.
        cancelCurrentTask()

        // Queue the event's batch.
        stateLock.lock()
        try {
            pendingEvents.add(event.toBatchUpdate())
        } finally {
            stateLock.unlock()
        }

        // Set the flag to force an upload
        q = 1

        // The queue holds at least the event just added, so a task is built, with forceFirstUpload
        // true from the flag set above.
        startUploadTask()
    }

    /**
     * Disposes both periodic jobs and completes the report stream.
     */
    override fun cancel() {
        (w as Disposable?)?.dispose()
        (x as Disposable?)?.dispose()
        reportSubject.onComplete()
        pendingEvents.clear()
    }

    /**
     * Each updater finds its field by name at runtime, so q, r, w and x must keep their names,
     * stay volatile and keep their Int or reference types, or creating the updaters throws.
     */
    companion object {
        private val forceUploadFlagUpdater =
            AtomicIntegerFieldUpdater.newUpdater(
                ManifestUpdateApiReconcillor::class.java,
                "q"
            )

        private val currentTaskUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                ManifestUpdateApiReconcillor::class.java,
                Any::class.java,
                "r"
            )

        private val scheduledUploadUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                ManifestUpdateApiReconcillor::class.java,
                Any::class.java,
                "w"
            )

        private val pendingWatcherUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                ManifestUpdateApiReconcillor::class.java,
                Any::class.java,
                "x"
            )
    }
}

// The parts of an API error the upload's analytics and handling name.
private val ApiError.type get() = errorType
/**
 * Null when the error has no model.
 */
private val ApiError.message: String? get() = errorModel?.message
private val ApiError.httpStatusCode: Int? get() = responseCode
private val ApiError.body: ApiErrorJson? get() = errorModel
private val ApiErrorJson.flag: String? get() = errorFlag
