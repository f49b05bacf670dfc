/*
 * A single asynchronous store call, keyed by a stop id and carrying the captured note.
 */
package app.core

/**
 * Keeps the signature captured at a stop, so it can be shown without a download.
 */
interface SignatureCache {
    fun handleEventAsync(stopId: String, signatureCaptureContent: PodNote)
}
