package app.core

/**
 * How often buffered locations are uploaded: the duration its creator hands over.
 */
typealias UploadSettings = Duration

/** The upload interval in milliseconds. */
fun UploadSettings.interval(): Long = millis
