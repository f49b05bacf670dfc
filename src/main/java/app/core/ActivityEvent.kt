/*
 * An event exposes its id and time; the key defaults to the id unless an implementer overrides it.
 */
package app.core

/**
 * An event recorded against a manifest activity: its id and when it happened.
 */
interface ActivityEvent {
    val eventId: String
    val eventAt: Timestamp

    /** What an upload queue keys the event by: its id. */
    val key: String
        get() = eventId
}
