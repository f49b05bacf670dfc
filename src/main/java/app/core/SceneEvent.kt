/*
 * Maps the main session's scene changes to screen states. ManifestReviewOpened ignores its request
 * argument, so every review opens the same ManifestReview screen.
 */
package app.core

import core.ScreenState

/**
 * The main session's scene changes, as the screens MainSessionRouter posts to its StopRepository:
 * an opened active manifest is the dashboard, a closed one goes back to manifest access.
 */
object SceneEvent {
    fun ActiveManifestOpened(): ScreenState = ScreenState.Dashboard()

    fun ActiveManifestClosed(): ScreenState = ScreenState.ManifestAccess()

    // The request itself goes to the review presenter; the scene only changes screen.
    fun ManifestReviewOpened(request: Any?): ScreenState = ScreenState.ManifestReview()
}
