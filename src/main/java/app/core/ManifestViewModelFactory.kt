/*
 * Gives the manifest-editing screens the start and end activity view models of the manifest that
 * is bound at the moment of each call. Build the factory with of. Each activityViewModels call
 * reads the storage's active-manifest holder again and throws IllegalStateException when no view
 * model is bound. The returned wrapper reads both activity view models from that single manifest
 * view model.
 */
package app.core

import com.garnofen.drive.manifest.model.ManifestViewModel
import com.garnofen.drive.manifest.viewmodel.EndActivityViewModel
import com.garnofen.drive.manifest.viewmodel.StartActivityViewModel
import core.StorageProvider

/**
 * The view models of the active manifest that its Android holder bound (ActiveManifestFragment
 * binds the holder when the manifest opens), for the screens that edit parts of the manifest.
 */
class ManifestViewModelFactory private constructor(private val storage: StorageProvider) {

    /** Throws while no manifest is bound to the holder. */
    fun activityViewModels(): ActivityViewModels =
        ActivityViewModels(checkNotNull(storage.createActiveManifestComponentHolder().getViewModel()) { "no manifest view model bound" })

    /** The start and end activities' view models of one manifest view model. */
    class ActivityViewModels(private val viewModel: ManifestViewModel) {
        fun startActivityViewModel(): StartActivityViewModel = viewModel.startActivityViewModel

        fun endActivityViewModel(): EndActivityViewModel = viewModel.endActivityViewModel
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build a factory.
         */
        fun of(storage: StorageProvider): ManifestViewModelFactory = ManifestViewModelFactory(storage)
    }
}
