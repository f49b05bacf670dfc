package app.core

/**
 * A status event waiting for upload, tagged with the id of the session that queued it.
 */
class QueuedMaStatusEvent(
    private val sourceId: String,
    private val event: MaStatusEvent
) {
    /** Unique per event and session, so one event is stored and uploaded once. */
    fun uploadId(): String = "$sourceId-${event.id}"

    fun event(): MaStatusEvent = event
}
