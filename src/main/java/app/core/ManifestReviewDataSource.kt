/*
 * Connects the review page to the main session. requestFor builds a request from the active
 * manifest's current snapshot, open hands the request to the router that the RouterHolder holds,
 * and the two exits post a new screen state. The router is looked up on every call instead of
 * being stored.
 */
package app.core

import com.garnofen.drive.mpp.flow.main.activemanifest.ActiveManifestSceneRequest
import core.ManifestReviewEvent
import core.ScreenState

/**
 * Where the review page's manifests come from and where it goes: a review event of the active
 * manifest becomes a request on that manifest's snapshot, opened through the main session's
 * router (the holder's, set once the router is built); leaving the review changes the session's
 * screen; a request for the active manifest's scenes goes to [onItemSelected].
 */
class ManifestReviewDataSource(
    private val manifestRepository: RouterHolder,
    private val stopRepository: StopRepository,
    private val onItemSelected: (ActiveManifestSceneRequest) -> Unit,
) {
    /** The request for the reviewed manifest, null when no manifest is open any more. */
    fun requestFor(event: ManifestReviewEvent): ManifestReviewRequest? {
        // The event comes from the active manifest's own bus, so the manifest is the open one.
        val snapshot = manifestRepository.router().activeManifest()?.manifestManager?.currentSnapshot()
            ?: return null
        // The event's sessionEnding becomes the request's submitted flag. The snapshot is the one
        // read in this call.
        return ManifestReviewRequest(event.sessionEnding, snapshot, event.gpsTrace)
    }

    fun open(request: ManifestReviewRequest) {
        manifestRepository.router().openManifestReview(request)
    }

    fun closeReview() {
        stopRepository.post(ScreenState.ManifestReviewClosed())
    }

    /** Back to the active manifest's main scene. */
    fun openActiveManifest() {
        stopRepository.post(ScreenState.Dashboard())
        // Posts the dashboard screen first, then asks the active manifest's scene to step back.
        onItemSelected(ActiveManifestSceneRequest.NavigateBackwards())
    }
}
