/*
 * Drives the review page. onManifestReview turns an event into a request and opens it through the
 * data source. show records the request in the router before the presenter displays it. Both exits
 * and cancel clear the router first.
 */
package app.core

import core.ManifestReviewEvent

/**
 * The review page's interactor: opens a review event's manifest on the page, and leaves the page
 * back to the session (after a submitted manifest) or to the active manifest.
 */
class ManifestReviewInteractor(
    private val presenter: ManifestReviewPresenter,
    private val router: ManifestReviewRouter,
    private val dataSource: ManifestReviewDataSource,
) : Cancellable {

    fun onManifestReview(event: ManifestReviewEvent) {
        // Does nothing when no manifest is open, because requestFor then returns null.
        dataSource.requestFor(event)?.let(dataSource::open)
    }

    fun show(request: ManifestReviewRequest) {
        router.open(request)
        presenter.show(request)
    }

    fun navigateBackwards() {
        router.close()
        dataSource.closeReview()
    }

    fun navigateToActiveManifest() {
        router.close()
        dataSource.openActiveManifest()
    }

    override fun cancel() {
        router.close()
        presenter.cancel()
    }
}
