/*
 * Holds API events by their key and uploads them on a repeating IO schedule and also whenever
 * queueEvent is called. Subclasses supply the log prefix, the upload call for an event and the key
 * taken from a successful response. A success moves the key from pending to uploaded. A null call
 * marks the key failed. A retryable error puts the event back as pending, and any other error
 * removes it and logs it. The repeating subscription is kept in k and swapped with a
 * compare-and-set through pendingUploadUpdater.
 */
package com.garnofen.drive.mpp.entity.manifest.update

import app.core.ApiCall
import app.core.ApiClient
import app.core.ApiEvent
import app.core.CommonDisposable
import app.core.DisposableComponent
import app.core.SchedulerProvider
import app.core.ApiError
import com.garnofen.drive.mpp.api.call.DataApiCallResultHandler
import com.garnofen.drive.mpp.scaffold.rx.scheduleRepeating
import com.garnofen.drive.mpp.util.log.Axe
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ApiEventUploader(
    private val scheduler: SchedulerProvider,
    private val apiClient: ApiClient,
    private val initialDelay: Long,
    private val period: Long
) : DisposableComponent {

    /**
     * A concurrent map, so the upload loop can iterate it while result callbacks remove entries.
     */
    private val pendingEvents = ConcurrentHashMap<String, ApiEvent>()
    private val uploadedKeys = mutableSetOf<String>()
    /**
     * Keys whose upload call came back null. isUploadable skips them, but they stay in
     * pendingEvents.
     */
    private val failedKeys = mutableSetOf<String>()

    // Current scheduled upload; updated by name through pendingUploadUpdater
    @Volatile
    private var k: Any? = null

    fun addPendingEvent(event: ApiEvent) {
        // An event already pending under the same key is kept; queueEvent overwrites it instead.
        if (!uploadedKeys.contains(event.key) && !pendingEvents.containsKey(event.key)) {
            pendingEvents[event.key] = event
        }
    }

    /** Begins the repeating upload of pending events. */
    fun start() = restartUploads()

    fun restartUploads() {
        cancelScheduledUpload()
        beginScheduledUpload()
    }

    private fun cancelScheduledUpload() {
        (k as CommonDisposable?)?.dispose()
    }

    private fun triggerUploadPendingEvents() {
        // Events stay in the map until a callback removes them, so each run resends every pending
        // event that is neither uploaded nor failed.
        for (event in pendingEvents.values) {
            uploadEvent(event)
        }
    }

    private fun uploadEvent(event: ApiEvent) {
        if (isUploadable(event)) {
            val call = createUploadCall(event)
            if (call != null) {
                // The success handler receives the response data, and markEventUploaded derives
                // the key from it through eventKey.
                DataApiCallResultHandler<Any>(
                    "$logPrefix-UE",
                    apiClient,
                    onError = { error -> handleNonRetryableError(event, error) },
                    successfulDataResponseHandler = { markEventUploaded(it) }
                ).subscribe(call)
            } else {
                failedKeys.add(event.key)
            }
        }
    }

    override fun dispose() {
        cancelScheduledUpload()
        pendingEvents.clear()
        uploadedKeys.clear()
    }

    private fun beginScheduledUpload() {
        // Reads k, disposes it, schedules a new repeating upload and swaps it in only if k has not
        // changed in the meantime. Otherwise it loops with the newer value.
        while (true) {
            val current = k
            (current as CommonDisposable?)?.dispose()
            val next = scheduler.io()
                .scheduleRepeating(initialDelay, period, ::triggerUploadPendingEvents)
            if (pendingUploadUpdater.compareAndSet(this, current, next)) return
        }
    }

    abstract val logPrefix: String

    /**
     * Must return the same key as the ApiEvent that was sent, or markEventUploaded removes nothing
     * from pendingEvents.
     */
    abstract fun eventKey(item: Any): String

    abstract fun createUploadCall(event: ApiEvent): ApiCall<Any>?

    private fun handleNonRetryableError(event: ApiEvent, error: ApiError) {
        if (ApiError.isRetryable(error)) {
            // addPendingEvent leaves a newer event under the same key in place.
            addPendingEvent(event)
        } else {
            // The two-argument remove deletes the entry only while the key still maps to this
            // event, so an event queued later under that key survives.
            pendingEvents.remove(event.key, event)
            Axe.logMessage(
                "$logPrefix-HAE-NO_RETRY",
                "errorType=${error.errorType}; body=${error.rawErrorBody};"
            )
        }
    }

    private fun markEventUploaded(item: Any) {
        val key = eventKey(item)
        uploadedKeys.add(key)
        pendingEvents.remove(key)
    }

    fun queueEvent(event: ApiEvent) {
        if (!uploadedKeys.contains(event.key)) {
            // Unlike addPendingEvent, this replaces any pending event with the same key and then
            // starts an upload of everything pending at once.
            pendingEvents[event.key] = event
            triggerUploadPendingEvents()
        }
    }

    private fun isUploadable(event: ApiEvent) = !uploadedKeys.contains(event.key) && !failedKeys.contains(event.key)

    private companion object {
        // Bound by reflection to the volatile field named "k", so renaming that field breaks the
        // updater.
        private val pendingUploadUpdater =
            AtomicReferenceFieldUpdater.newUpdater(ApiEventUploader::class.java, Any::class.java, "k")
    }
}
