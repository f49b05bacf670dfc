/*
 * Wraps an event for the upload queue; event() and payload hand back the same wrapped instance.
 */
package app.core

import com.garnofen.drive.mpp.util.network.UploadEntity

/**
 * A status event waiting for upload, tagged with the id of the manifest it is uploaded under
 * (MaStatusEventUploader groups the queue by it).
 */
class QueuedMaStatusEvent(
    val manifestId: String,
    private val event: MaStatusEvent
) : UploadEntity {
    /** Unique per event and manifest, so one event is stored and uploaded once. */
    fun uploadId(): String = "$manifestId-${event.id}"

    fun event(): MaStatusEvent = event

    /** The event itself, as the uploader sends it. */
    val payload: MaStatusEvent get() = event

    /**
     * Combines the manifest id and the event id, so manifest m1 with event e7 gives m1-e7.
     */
    override fun id(): String = uploadId()
}
