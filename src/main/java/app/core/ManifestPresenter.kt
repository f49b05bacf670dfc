/*
 * Pairs the view model with the binder that feeds it, so cancelling the presenter only needs to
 * cancel the binder.
 */
package app.core

import com.garnofen.drive.manifest.model.ManifestViewModel
import com.garnofen.drive.manifest.viewmodel.ManifestActivitiesViewModelBinder

/**
 * The open manifest's presenter as AndroidActiveManifestComponentHolder builds it: the manifest's
 * view model and the binder that keeps its stops in step with the manifest manager. Cancelling it
 * stops the binder's updates.
 */
class ManifestPresenter(
    val viewModel: ManifestViewModel,
    private val activityBinder: ManifestActivitiesViewModelBinder,
) : Cancellable {
    override fun cancel() {
        activityBinder.cancel()
    }
}
