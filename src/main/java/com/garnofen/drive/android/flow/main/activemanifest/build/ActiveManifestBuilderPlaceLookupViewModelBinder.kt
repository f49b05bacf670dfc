/*
 * Pushes place lookup query states from the manifest builder's interactor into a
 * PlaceLookupViewModel. The init block subscribes as soon as the object is constructed and
 * delivers events on the main scheduler. Each event first refreshes the free-mode notice flag,
 * then maps Empty to dismissing the search, Started to beginning a search with its query, and
 * Result to showing that result. cancel disposes the subscription, and the owner must call it to
 * stop updates.
 */
package com.garnofen.drive.android.flow.main.activemanifest.build

import app.core.AddressFinderEvent
import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import com.badoo.reaktive.observable.observeOn
import app.core.ManifestBuilderDeps
import com.garnofen.drive.androidcore.scaffold.rx.AndroidSchedulerProvider
import com.garnofen.drive.manifest.place.PlaceLookupViewModel
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ActiveManifestBuilderPlaceLookupViewModelBinder(
    private val viewModel: PlaceLookupViewModel,
    private val presenter: ManifestBuilderDeps
) : Cancellable {

    private val disposables = CompositeDisposable()

    init {
        disposables += presenter.placeLookupInteractor
            .getQueryState()
            // The lookups answer on their own threads; the view model's live data is set on the main thread.
            .observeOn(AndroidSchedulerProvider.getDefaultAndroidSchedulerProvider().main())
            .subscribeIgnoringErrors("AMBPLVMB-opls") {
                handleState(it)
            }

        // Set once up front, so the flag is right before the first query state arrives.
        viewModel.setFreeModeNoticeSuppressed(presenter.isFreeTier)
    }

    override fun cancel() {
        disposables.dispose()
    }

    private fun handleState(event: AddressFinderEvent) {
        // Read again on every event, so a change in isFreeTier takes effect at the next query
        // state.
        viewModel.setFreeModeNoticeSuppressed(presenter.isFreeTier)

        when (event) {
            is AddressFinderEvent.Empty -> showEmpty()
            is AddressFinderEvent.Started -> showResult(event)
            is AddressFinderEvent.Result -> showFailure(event)
        }
    }

    private fun showEmpty() {
        viewModel.dismissSearch()
    }

    private fun showFailure(event: AddressFinderEvent.Result) {
        viewModel.onSearchResult(event.result)
    }

    private fun showResult(event: AddressFinderEvent.Started) {
        viewModel.beginSearch(event.query)
    }

    /**
     * Only forwards to the constructor, so the subscription is already live when create returns.
     */
    companion object Factory {

        fun create(
            viewModel: PlaceLookupViewModel,
            presenter: ManifestBuilderDeps
        ): ActiveManifestBuilderPlaceLookupViewModelBinder {
            return ActiveManifestBuilderPlaceLookupViewModelBinder(viewModel, presenter)
        }
    }
}
