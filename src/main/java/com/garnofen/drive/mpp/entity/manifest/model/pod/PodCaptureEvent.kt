package com.garnofen.drive.mpp.entity.manifest.model.pod

import app.core.ActivityEvent
import app.core.CapturedPhoto as PhotoCaptureResult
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
         * Built once when the event is constructed, from the event id, activity, signer, time and
         * image format; the last field (the url) is always null here.
         */
        val signatureCaptureRequest = PodSignature(
            eventId,
            activityId,
            signatureCaptureContent.signedBy,
            eventAt,
            signatureCaptureContent.format,
            null
        )

        companion object {
            /** For Java callers, which can't call a constructor taking the ActivityId value class. */
            @JvmStatic
            fun create(eventId: String, activityId: String, eventAt: Timestamp, content: PodNote) =
                SignatureCaptureEvent(eventId, ActivityId(activityId), eventAt, content)
        }
    }

    data class PhotoCaptureEvent(
        override val eventId: String,
        override val activityId: ActivityId,
        override val eventAt: Timestamp,
        val photoCaptureResult: PhotoCaptureResult,
    ) : PodCaptureEvent {
        /**
         * Same shape as the signature request, using the photo's description and format; the last
         * field is always null.
         */
        val photoCaptureRequest: PodPhoto = PodPhoto(
            eventId,
            activityId,
            photoCaptureResult.description,
            eventAt,
            photoCaptureResult.format,
            null,
        )

        companion object {
            /** For Java callers, which can't call a constructor taking the ActivityId value class. */
            @JvmStatic
            fun create(eventId: String, activityId: String, eventAt: Timestamp, photo: PhotoCaptureResult) =
                PhotoCaptureEvent(eventId, ActivityId(activityId), eventAt, photo)
        }
    }
}
