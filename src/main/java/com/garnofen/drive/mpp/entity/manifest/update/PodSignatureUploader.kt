/*
 * Uploads signature captures from stop time change events, keeping each one pending under its
 * event id until the server confirms it. A new event triggers an immediate send of every pending
 * signature. A repeating io task, begun by start, resends whatever is still pending every period.
 * On success the id moves into uploadedIds. Retryable errors leave the signature pending, and
 * other errors drop it. The task is held in l and swapped through stateUpdater; cancel disposes it
 * and clears both collections.
 */
package com.garnofen.drive.mpp.entity.manifest.update

import app.core.ApiClient
import app.core.ApiError
import app.core.BlobStorage
import app.core.Cancellable
import com.badoo.reaktive.disposable.Disposable
import app.core.ImageFormatMapper
import app.core.PodSignatureApi
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.api.model.body.PodSignatureJson
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent.StopTimeChangeEvent
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent
import com.garnofen.drive.mpp.scaffold.rx.scheduleRepeating
import com.garnofen.drive.mpp.util.log.Axe
import com.garnofen.drive.mpp.util.ui.ImageFormat
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

internal class PodSignatureUploader(
    private val scheduler: SchedulerProvider,
    private val podMapper: BlobStorage,
    private val apiClient: ApiClient,
    private val uploadApi: PodSignatureApi,
    private val initialDelayMs: Long = 3000,
    private val periodMs: Long = 63000,
) : Cancellable {

    // Current scheduled upload; updated through stateUpdater
    @Volatile
    private var l: Any? = null
    /**
     * Keyed by event id; the repeating io task iterates this map while incoming events may add
     * entries.
     */
    private val pendingUploads: MutableMap<String, PodCaptureEvent.SignatureCaptureEvent> = ConcurrentHashMap()
    /**
     * Event ids the server has confirmed; they stop the same capture from being queued again.
     */
    private val uploadedIds = mutableSetOf<String>()

    private fun uploadEvent(signatureCaptureEvent: PodCaptureEvent.SignatureCaptureEvent) {
        val newCall = uploadApi.uploadPodSignatureEvent(
            signatureCaptureEvent.eventId,
            signatureCaptureEvent.activityId.localId,
            podMapper.format(signatureCaptureEvent.eventAt),
            signatureCaptureEvent.signatureCaptureContent.signedBy,
            imageFormatName(signatureCaptureEvent.signatureCaptureContent.format),
            signatureCaptureEvent.signatureCaptureContent.data,
        )
        val apiCallResultHandler = DataApiCallResultHandler(
            requestTag = "PodSU-UE",
            dispatcher = apiClient,
            onError = { error: ApiError -> handleUploadError(signatureCaptureEvent, error) },
            successfulDataResponseHandler = { json: PodSignatureJson -> markUploaded(json) },
        )
        apiCallResultHandler.subscribe(newCall)
    }

    private fun triggerUploadPendingEvents() {
        // Each pending signature gets its own call, so an entry still in flight is sent again if a
        // tick comes before its response.
        pendingUploads.values.forEach(::uploadEvent)
    }

    private fun beginScheduledUpload() {
        // Disposes the current task, then stores a new one only if l still holds the value that
        // was read; if l changed in between, the loop reads it again and retries.
        do {
            val previous = l
            // If we have an existing previous upload that we need to stop
            (previous as Disposable?)?.dispose()
            val replace = stateUpdater
                .compareAndSet(
                    this,
                    previous,
                    scheduler.io().scheduleRepeating(
                        initialDelayMs,
                        periodMs,
                        ::triggerUploadPendingEvents
                    )
                )
        } while (!replace)
    }

    private fun cancelScheduledUpload() {
        // Disposes the task but leaves the reference in l.
        val previous = l as Disposable?
        previous?.dispose()
    }

    private fun handleUploadError(event: PodCaptureEvent.SignatureCaptureEvent, it: ApiError) = when {
        // enqueueUpload adds nothing while the id is still pending, so a retryable failure leaves
        // the signature for the next scheduled pass.
        ApiError.isRetryable(it) -> enqueueUpload(event)
        else -> {
            // The two-argument remove drops the entry only if it still maps to this event, so a
            // newer capture queued under the same id survives.
            pendingUploads.remove(event.eventId, event)
            Axe.logMessage(
                "PSU-HAE-NO_RETRY", "errorType=${it.errorType}; body=${it.rawErrorBody};"
            )
        }
    }


    override fun cancel() {
        cancelScheduledUpload()
        pendingUploads.clear()
        uploadedIds.clear()
    }

    fun onManifestEvent(event: ManifestSnapshotEvent) {
        when (event) {
            is StopTimeChangeEvent -> queuePodSignatureEvent(event)
            else -> {}
        }
    }

    private fun markUploaded(it: PodSignatureJson) {
        uploadedIds.add(it.id)
        // Pending keys are event ids, so this clears an entry only when the response id equals its
        // event id.
        pendingUploads.remove(it.id)
    }

    private fun enqueueUpload(event: PodCaptureEvent.SignatureCaptureEvent) {
        if (event.eventId !in uploadedIds && event.eventId !in pendingUploads) {
            pendingUploads[event.eventId] = event
        }
    }

    private fun queuePodSignatureEvent(event: StopTimeChangeEvent) {
        val podSignatureEvent = event.event
        // A capture that was already uploaded is ignored. Otherwise it replaces any pending
        // capture with the same id, and all pending uploads start now rather than at the next
        // period.
        if (podSignatureEvent.eventId !in uploadedIds) {
            pendingUploads[podSignatureEvent.eventId] = podSignatureEvent
            triggerUploadPendingEvents()
        }
    }

    /** Begins the repeating upload of pending signatures. */
    fun start() = beginScheduledUpload()

    fun restart() {
        cancelScheduledUpload()
        beginScheduledUpload()
    }

    companion object {
        /**
         * The updater finds the field named l by reflection, so that field must keep this name and
         * stay volatile or creation fails at runtime.
         */
        private val stateUpdater =
            AtomicReferenceFieldUpdater.newUpdater(
                PodSignatureUploader::class.java,
                Any::class.java,
                "l"
            )

        /**
         * PodPhotoUploader also uses this to name its photo format.
         */
        fun imageFormatName(format: ImageFormat): String = ImageFormatMapper.toName(format)
    }
}
