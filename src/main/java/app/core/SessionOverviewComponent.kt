package app.core

import com.garnofen.drive.mpp.flow.main.root.MainSessionRouter

/**
 * The overview of a driven route's session: the manifest review that the main session router holds
 * (its openManifestReview shows a review request there).
 */
typealias SessionOverviewComponent = ManifestReviewComponent

/** The router's manifest review, under the name the main activity's component reads it by. */
fun MainSessionRouter.sessionOverviewComponent(): SessionOverviewComponent = manifestReview()
