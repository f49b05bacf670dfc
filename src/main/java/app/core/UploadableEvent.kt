package app.core

/**
 * An event that an ApiEventUploader queues and uploads (PodPhotoUploader's photo events): an
 * [ActivityEvent], as ApiEventUploader's own ApiEvent is.
 */
typealias UploadableEvent = ActivityEvent
