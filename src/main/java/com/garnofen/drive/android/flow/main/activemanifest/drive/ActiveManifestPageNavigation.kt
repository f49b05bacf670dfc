/*
 * When invoked, opens the stored activity id through the composer's view model, and does nothing
 * if the id is null.
 */
package com.garnofen.drive.android.flow.main.activemanifest.drive

internal class ActiveManifestPageNavigation(
    private val activityId: String?,
    private val composer: ActiveManifestPageComposer,
) {

    operator fun invoke() = navigateToActivity()

    private fun navigateToActivity() {
        activityId?.let(composer.viewModel::openActivity)
    }
}
