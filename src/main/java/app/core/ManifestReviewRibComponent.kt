/*
 * Groups the review page's router, interactor and presenter. launcher wraps the interactor's
 * onManifestReview in a receiver so that review events reach it. Cancelling the component cancels
 * the interactor, which closes the router and cancels the presenter.
 */
package app.core

import core.ManifestReviewReceiver

/** The main session's manifest review component (MainSessionSubRibFactory shares one). */
typealias ManifestReviewComponent = ManifestReviewRibComponent

/**
 * The review page's RIB: its router, its interactor (presenter(): what the main session's router
 * shows a request with) and the page's presenter, whose state the page observes.
 */
class ManifestReviewRibComponent(
    private val router: ManifestReviewRouter,
    private val interactor: ManifestReviewInteractor,
    private val overviewPresenter: ManifestReviewPresenter,
) : Cancellable {
    fun router(): ManifestReviewRouter = router

    fun presenter(): ManifestReviewInteractor = interactor

    fun overviewPresenter(): ManifestReviewPresenter = overviewPresenter

    /** Takes the active manifests' review events. */
    fun launcher(): ManifestReviewReceiver = ManifestReviewReceiver(interactor::onManifestReview)

    override fun cancel() {
        interactor.cancel()
    }
}
