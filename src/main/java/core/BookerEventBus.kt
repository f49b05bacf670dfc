/*
 * A fun interface receiver, plus a bus that forwards each posted review event to it after swapping
 * in the manifest's global id.
 */
package core

import com.garnofen.drive.mpp.entity.manifest.service.ManifestManager

/** Takes the review requests of finished manifests (the manifest review component's launcher). */
fun interface ManifestReviewReceiver {
    fun onManifestReview(event: ManifestReviewEvent)
}

/**
 * The active manifest's bus for the events the main session acts on: a manifest that goes to
 * review is handed on to the review's receiver under the manifest's server id once it has one
 * (its local id before it is uploaded).
 */
class BookerEventBus(
    private val receiver: ManifestReviewReceiver,
    private val ids: ManifestManager.StopIndex,
) {
    fun post(event: ManifestReviewEvent) {
        // copy replaces only manifestId. When getManifestGlobalId returns null, the event keeps
        // its own id, such as a local id before upload.
        receiver.onManifestReview(event.copy(manifestId = ids.getManifestGlobalId() ?: event.manifestId))
    }
}
