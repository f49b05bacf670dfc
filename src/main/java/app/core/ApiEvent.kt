package app.core

/**
 * An event that ApiEventUploader queues for upload, keyed by its id (a POD capture event).
 */
typealias ApiEvent = ActivityEvent
