package com.garnofen.drive.mpp.entity.manifest.model.pod

import app.core.ActivityEvent
import app.core.PhotoCaptureResult
import app.core.PodNote
import app.core.PodPhoto
import app.core.PodSignature
import app.core.Timestamp
import com.garnofen.drive.mpp.entity.manifest.model.ActivityId

/**
 * A proof-of-delivery capture tied to one activity; each variant also builds its upload request
 * from its own fields.
 */
sealed interface PodCaptureEvent : ActivityEvent {
    val activityId: ActivityId

    data class SignatureCaptureEvent(
        override val eventId: String,
        override val activityId: ActivityId,
        override val eventAt: Timestamp,
        val signatureCaptureContent: PodNote,
    ) : PodCaptureEvent {
        /**
         * Built once when the event is constructed, from the event id, activity, image hash, time
         * and note; the last field is always null here.
         */
        val signatureCaptureRequest = PodSignature(
            eventId,
            activityId,
            signatureCaptureContent.imageHash,
            eventAt,
            signatureCaptureContent.noteContent,
            null
        )
    }

    data class PhotoCaptureEvent(
        override val eventId: String,
        override val activityId: ActivityId,
        override val eventAt: Timestamp,
        val photoCaptureResult: PhotoCaptureResult,
    ) : PodCaptureEvent {
        /**
         * Same shape as the signature request, using the photo hash and note; the last field is
         * always null.
         */
        val photoCaptureRequest: PodPhoto = PodPhoto(
            eventId,
            activityId,
            photoCaptureResult.photoHash,
            eventAt,
            photoCaptureResult.noteContent,
            null,
        )
    }
}
