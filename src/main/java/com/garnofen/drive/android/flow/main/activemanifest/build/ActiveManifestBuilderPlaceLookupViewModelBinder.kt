package com.garnofen.drive.android.flow.main.activemanifest.build

import app.core.AddressFinderEvent
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.ManifestBuilderDeps
import com.garnofen.drive.manifest.place.PlaceLookupViewModel
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ActiveManifestBuilderPlaceLookupViewModelBinder(
    private val viewModel: PlaceLookupViewModel,
    private val presenter: ManifestBuilderDeps
) : Cancellable {

    private val disposables = CompositeDisposable()

    /**
     * The subscription starts at construction, so creating a binder begins observing address
     * finder events until dispose is called.
     */
    init {
        disposables += presenter.addressFinder()
            .events()
            .subscribeIgnoringErrors("AMBPLVMB-opls") {
                handleState(it)
            }

        // Set once up front so the notice state is right before the first event arrives.
        viewModel.setFreeModeNoticeSuppressed(presenter.freeModeNoticeSuppressed)
    }

    override fun dispose() {
        disposables.dispose()
    }

    private fun handleState(event: AddressFinderEvent) {
        // Refreshed on every event, since the presenter value may change between events.
        viewModel.setFreeModeNoticeSuppressed(presenter.freeModeNoticeSuppressed)

        when (event) {
            is AddressFinderEvent.Empty -> showEmpty()
            is AddressFinderEvent.Result -> showResult(event)
            is AddressFinderEvent.Failure -> showFailure(event)
        }
    }

    private fun showEmpty() {
        viewModel.dismissSearch()
    }

    /**
     * A failure is passed on as a search result rather than ending the search.
     */
    private fun showFailure(event: AddressFinderEvent.Failure) {
        viewModel.onSearchResult(event.value)
    }

    private fun showResult(event: AddressFinderEvent.Result) {
        viewModel.beginSearch(event.value)
    }

    companion object Factory {

        fun create(
            viewModel: PlaceLookupViewModel,
            presenter: ManifestBuilderDeps
        ): ActiveManifestBuilderPlaceLookupViewModelBinder {
            return ActiveManifestBuilderPlaceLookupViewModelBinder(viewModel, presenter)
        }
    }
}
