/*
 * Bundles what the review presenter needs for one page. show unpacks it into reviewUpdate in the
 * order submitted, snapshot, trace, and trace may be null.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.location.tracking.GpsTrace

/**
 * A manifest to show on the review page: its snapshot, the GPS trace recorded on it, and whether
 * it has been submitted (the session ended with it) or is still the active one.
 */
class ManifestReviewRequest(
    val submitted: Boolean,
    val snapshot: ManifestSnapshot,
    val trace: GpsTrace?,
)

/** Shows the request's manifest on the review page. */
fun ManifestReviewPresenter.show(request: ManifestReviewRequest) {
    reviewUpdate(request.submitted, request.snapshot, request.trace)
}
