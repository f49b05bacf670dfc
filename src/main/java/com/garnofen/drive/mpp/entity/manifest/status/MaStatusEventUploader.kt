/*
 * Batches queued manifest status events by manifest and posts each batch through an
 * EventUploadExecutor. Events enter through enqueueEvent or enqueueAll, which publish them to
 * enqueued-event observers, add them to the executor's pending set and flush it. The executor then
 * calls the task creator, which groups pending events into one MaStatusEventUploadTask per
 * manifestId. Each task posts its events as JSON. On success its events are published to
 * completed-event observers and the task is completed, a retryable error requeues it, and any
 * other error is only logged. start and resumeUploads reschedule the executor's watchers, while
 * stopUploads and dispose drop its subscriptions.
 */
package com.garnofen.drive.mpp.entity.manifest.status

import app.core.Analytics
import app.core.ApiClient
import app.core.DisposableComponent
import app.core.Duration
import app.core.EntityIdListMapper
import app.core.MaStatusEventApi
import app.core.QueuedMaStatusEvent as MaStatusEvent
import app.core.SchedulerProvider
import app.core.Timestamp
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import app.core.SubjectFactory
import app.core.ApiError
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.AnyJson
import com.garnofen.drive.mpp.api.model.DataJson
import com.garnofen.drive.mpp.api.model.body.MaStatusEventUploadJson
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.network.EventUploadExecutor
import com.garnofen.drive.mpp.util.network.UploadEntity
import com.garnofen.drive.mpp.util.time.TimeFactory

class MaStatusEventUploader(
    private val timeFactory: TimeFactory,
    private val scheduler: SchedulerProvider,
    val apiClient: ApiClient,
    val manifestApi: MaStatusEventApi
) : DisposableComponent {

    /**
     * Turns each event payload into JSON when a task builds its request body.
     */
    val jsonMapper = EntityIdListMapper()

    // Creates one upload task per manifest from the pending events
    private val entityUploadTaskCreator: (Collection<UploadEntity>) -> List<MaStatusEventUploadTask> = { entities ->
        if (!hasPendingUploads()) {
            listOf()
        } else {
            // Entities that are not MaStatusEvent are dropped. For example, events for manifests
            // A, A and B give two tasks, one holding two events and one holding one, each stamped
            // with the current time. toSet collapses events that are equal.
            entities.filterIsInstance<MaStatusEvent>()
                .groupBy { it.manifestId }
                .map { entry ->
                    MaStatusEventUploadTask(
                        entry.key,
                        entry.value.toSet(),
                        timeFactory.now()
                    )
                }
        }
    }
    /**
     * Passes in the task creator, a predicate that always returns true and a Duration of 90L *
     * 1000, which is 90,000.
     */
    private val uploadExecutor = EventUploadExecutor(
        timeFactory, scheduler, entityUploadTaskCreator, { true }, Duration(90L * 1000)
    )

    /**
     * Emits each event as soon as it is queued, before any upload is attempted.
     */
    private val enqueuedEvents = SubjectFactory.create<MaStatusEvent>()

    fun observeEnqueuedEvents() = enqueuedEvents.asCommonObservable()

    /**
     * Emits an event only after the batch holding it has been uploaded successfully.
     */
    private val completedEvents = SubjectFactory.create<MaStatusEvent>()

    fun observeCompletedEvents() = completedEvents.asCommonObservable()

    /**
     * Synchronized on the uploader, so two tasks finishing at once cannot interleave their
     * emissions and completions.
     */
    @Synchronized
    private fun onTaskSucceeded(task: MaStatusEventUploadTask) {
        // Events are published before the executor is told the task is complete.
        task.entities.forEach { completedEvents.onNext(it as MaStatusEvent) }
        uploadExecutor.completeTask(task)
    }

    fun enqueueEvent(hd: MaStatusEvent) {
        publishAndUpload(hd)
    }

    fun enqueueAll(list: List<MaStatusEvent>) {
        // Each event is published and flushed on its own, so the executor is flushed once per list
        // element.
        list.forEach(this::publishAndUpload)
    }

    /**
     * Only logs the task's description; the task is neither completed nor requeued here.
     */
    private fun onTaskFailed(task: MaStatusEventUploadTask) {
        Axe.logMessage("MASEU-TASK_FAILED", task.describe())
    }

    private fun retryTask(task: MaStatusEventUploadTask) {
        uploadExecutor.requeueTask(task)
    }

    /** Begins the periodic upload of pending events and the watch for stuck batches. */
    fun start() {
        // resumeUploads makes the same call, so it restarts the watchers after stopUploads.
        uploadExecutor.rescheduleWatchers()
    }

    fun resumeUploads() {
        uploadExecutor.rescheduleWatchers()
    }

    fun stopUploads() {
        uploadExecutor.disposeSubscriptions()
    }

    override fun dispose() {
        stopUploads()
    }

    private fun publishAndUpload(hd: MaStatusEvent) {
        enqueuedEvents.onNext(hd)
        // The event must be pending before the flush, or hasPendingUploads would be false and the
        // creator would return no tasks.
        uploadExecutor.addPendingEntity(hd)
        uploadExecutor.flushPendingUpdates()
    }

    private fun hasPendingUploads() = uploadExecutor.pendingCount() > 0

    /**
     * An inner class, so each task can reach jsonMapper, manifestApi, apiClient and the uploader's
     * retry, fail and success handlers.
     */
    private inner class MaStatusEventUploadTask(
        val manifestId: String,
        entities: Collection<MaStatusEvent>,
        timestamp: Timestamp
    ) : EventUploadExecutor.EntityUploadTask(entities, timestamp) {
        /**
         * Sends call errors to handleApiFailureResult and successful data to
         * handleApiSuccessResult, logging under the prefix "MASEU".
         */
        private val apiCallResultHandler = DataApiCallResultHandler<AnyJson>(
            "MASEU",
            apiClient,
            onError = ::handleApiFailureResult,
            successfulDataResponseHandler = ::handleApiSuccessResult
        )

        fun describe(): String {
            val sb = StringBuilder()
            for (hd in entities) {
                sb.append((hd as MaStatusEvent).payload.id)
                    .append(";")
            }
            // Two events with payload ids 7 and 9 for manifest M give "size=2; manifestId=M;
            // entities=[7;9;];".
            return "size=${entities.size}; manifestId=$manifestId; entities=[$sb];"
        }

        override fun run() {
            val body = MaStatusEventUploadJson(
                manifestId,
                entities.map {
                    jsonMapper.toJson((it as MaStatusEvent).payload)
                }
            )
            // Payload size logging must never interrupt the upload
            try {
                // The logged size is the character length of the body's toString.
                Analytics.logApiEvent("postMaStatusEvent", body.toString().length)
            } catch (e: Throwable) {
            }
            val call = manifestApi.postMaStatusEvents(DataJson(body))
            apiCallResultHandler.subscribe(call)
        }

        private fun handleApiFailureResult(error: ApiError) {
            // A retryable error puts the same task back in the executor's queue, with the same
            // events and timestamp.
            if (ApiError.isRetryable(error))
                retryTask(this)
            else
                onTaskFailed(this)
        }

        private fun handleApiSuccessResult(json: AnyJson) {
            onTaskSucceeded(this)
        }
    }
}
