/*
 * Routes manifest snapshot events to the signature and photo caches: a stop-time change carries a
 * signature capture event and a stop-state change carries a photo capture event. Each is handed to
 * its cache in a task scheduled on the main scheduler, and every other event kind is dropped.
 */
package com.garnofen.drive.mpp.entity.manifest.model.pod

import app.core.Cancellable
import app.core.PhotoCache
import app.core.SchedulerProvider
import app.core.SignatureCache
import com.garnofen.drive.mpp.entity.manifest.event.ManifestSnapshotEvent
import com.garnofen.drive.mpp.scaffold.rx.scheduleImmediately

class PodImageCacheManager(
    private val schedulerProvider: SchedulerProvider,
    private val signatureCache: SignatureCache,
    private val photoCache: PhotoCache,
) : Cancellable {

    private fun handlePhotoCaptureEvent(photoCaptureEvent: PodCaptureEvent.PhotoCaptureEvent) {
        schedulerProvider.main()
            .scheduleImmediately { photoCache.prefetch(photoCaptureEvent.photoCaptureResult) }
    }


    private fun handleSignatureCaptureEvent(
        podCaptureEvent: PodCaptureEvent.SignatureCaptureEvent
    ) {
        schedulerProvider.main().scheduleImmediately {
            // The capture event's own id is passed as the stop id.
            signatureCache.handleEventAsync(
                stopId = podCaptureEvent.eventId,
                signatureCaptureContent = podCaptureEvent.signatureCaptureContent
            )
        }
    }

    /**
     * Dispatch runs on the caller's thread; only the cache calls go through the main scheduler.
     */
    fun handleManifestSnapshotEvent(event: ManifestSnapshotEvent) {
        when (event) {
            is ManifestSnapshotEvent.StopTimeChangeEvent -> handleSignatureCaptureEvent(
                event.event
            )

            is ManifestSnapshotEvent.StopStateChangeEvent -> handlePhotoCaptureEvent(
                event.event
            )

            else -> {}
        }
    }

    override fun cancel() {}
}
