/*
 * Uploads proof-of-delivery photo captures through the ApiEventUploader base, which receives the
 * scheduler, the client, and a default 3000 ms initial delay and 63000 ms period. onManifestEvent
 * queues the capture carried by stop state change events. createUploadCall builds the upload
 * request for a queued event, and eventKey reads the photo id from a response.
 */
package com.garnofen.drive.mpp.entity.manifest.update

import app.core.ApiClient
import app.core.BlobStorage
import app.core.PhotoCache as PhotoStore
import app.core.PodPhotoApi
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.api.model.body.PodPhotoJson
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent.StopStateChangeEvent
import com.garnofen.drive.mpp.entity.manifest.model.pod.PodCaptureEvent.PhotoCaptureEvent
import app.core.UploadableEvent

internal class PodPhotoUploader(
    scheduler2: SchedulerProvider,
    private val podConverter: BlobStorage,
    private val apiClient2: ApiClient,
    private val photoUploadApi: PodPhotoApi,
    private val photoStore: PhotoStore,
    initialDelayMs: Long = 3000,
    periodMs: Long = 63000,
) : ApiEventUploader(scheduler2, apiClient2, initialDelayMs, periodMs) {

    override val logPrefix: String = "PODPU"

    // No upload call is made when the stored photo cannot be read. A new capture is uploaded at
    // once, before PodImageCacheManager's prefetch runs on the main scheduler, so it is cached here.
    private fun uploadPhotoEvent(event: PhotoCaptureEvent) = photoStore.also { runCatching { it.prefetch(event.photoCaptureResult) } }.loadPhoto(
        event.photoCaptureResult.id,
        event.photoCaptureResult.format
    )?.let {
        // This runs only when loadPhoto returns a photo. runCatching swallows any prefetch
        // failure, so the failure does not stop the load.
        photoUploadApi.uploadPodPhotoEvent(
            event.eventId,
            event.activityId.localId,
            podConverter.format(event.eventAt),
            event.photoCaptureResult.description,
            PodSignatureUploader.imageFormatName(event.photoCaptureResult.format),
            it
        )
    }

    private fun extractPhotoId(json: PodPhotoJson) = json.id

    /**
     * The cast throws ClassCastException for any event that is not a PhotoCaptureEvent.
     */
    override fun createUploadCall(event: UploadableEvent) = uploadPhotoEvent(event as PhotoCaptureEvent)
    override fun eventKey(event: Any) = extractPhotoId(event as PodPhotoJson)

    /**
     * Only StopStateChangeEvent is queued; every other manifest event is ignored.
     */
    fun onManifestEvent(event: ManifestSnapshotEvent) =
        when (event) {
            is StopStateChangeEvent -> queueEvent(event.event)
            else -> {}
        }
}
