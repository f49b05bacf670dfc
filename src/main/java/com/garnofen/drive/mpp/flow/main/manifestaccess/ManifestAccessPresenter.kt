/*
 * Holds the manifest access screen's view state and rebuilds it from the interactor whenever a
 * stream fires or a user action runs. Two interactor streams, subscribed in init, set the
 * selected-manifest and manifest-list loading states. Each action calls the interactor first and
 * then re-emits a copy of the state. Every emitted copy re-reads earliestLoadedManifestDate from
 * interactor.getCalendarStart(). cancel() must be called to dispose both subscriptions.
 */
package com.garnofen.drive.mpp.flow.main.manifestaccess

import app.core.Cancellable
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.OptionalValue
import app.core.ResultState
import app.core.DaySummary
import app.core.Router
import app.core.ScheduleDate
import app.core.StateSubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.CommonObservable as ViewStateObservable
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors

class ManifestAccessPresenter(
    private val router: Router,
    val interactor: ManifestAccessInteractor,
) : Cancellable {
    /**
     * Collects both init subscriptions so that cancel() disposes them together.
     */
    private val disposables = CompositeDisposable()
    private val viewState =
        StateSubjectFactory.create<ManifestAccessViewState>(ManifestAccessViewState.empty())

    @Volatile
    private var selectedManifestId: String? = null

    val state: ManifestAccessViewState
        get() = viewState.value

    init {

        disposables.add(
            interactor.observeManifestState().subscribeIgnoringErrors("ImExMaCaPr-MSLS") { result: OptionalValue<ResultState> ->
                val base = viewState.value
                // Copies the current state so all other fields are kept, and refreshes the
                // calendar start on every event.
                val freshBase = base.copy(
                    earliestLoadedManifestDate = interactor.getCalendarStart()
                )
                viewState.onNext(freshBase.copy(selectedManifestLoadingState = result.value))
            }
        )

        disposables.add(
            interactor.observeReviewState()
                .subscribeIgnoringErrors("ImExMaCaPr-NMBLS") { result: OptionalValue<ResultState> ->
                    val loadingState = result.value
                    // The list is rebuilt from the interactor on each review-state event rather
                    // than taken from the event, which carries only a loading state.
                    val freshList = buildNonEmptyManifests()
                    val base = viewState.value
                    val freshBase = base.copy(
                        earliestLoadedManifestDate = interactor.getCalendarStart()
                    )
                    viewState.onNext(
                        freshBase.copy(
                            manifestList = freshList,
                            manifestListLoadingState = loadingState
                        )
                    )
                }
        )
    }

    fun refresh() {
        emitState()
    }

    fun observeViewState(): ViewStateObservable<ManifestAccessViewState> {
        return ViewStateObservable(viewState)
    }

    fun selectManifest(manifestId: String) {
        selectedManifestId = manifestId
        interactor.loadManifest(manifestId)
        emitState()
    }

    fun goBack() {
        router.goBack()
    }

    /**
     * Each action ends here so that a changed calendar start reaches the view even when neither
     * stream emits.
     */
    fun emitState() {
        val state = viewState.value
        val freshState = state.copy(
            earliestLoadedManifestDate = interactor.getCalendarStart()
        )
        viewState.onNext(freshState)
    }

    fun reloadSelectedManifest() {
        // With no selection yet, nothing is loaded, but the state is still re-emitted.
        selectedManifestId?.let { selected ->
            interactor.loadManifest(selected)
        }
        emitState()
    }

    override fun cancel() {
        disposables.dispose()
    }

    /**
     * Nulls only the list loading state; the list and the selected-manifest state are kept.
     */
    fun clearManifestListLoadingState() {
        val state = viewState.value
        val freshState = state.copy(
            earliestLoadedManifestDate = interactor.getCalendarStart(),
            manifestListLoadingState = null
        )
        viewState.onNext(freshState)
    }

    fun clearSelectedLoadingState() {
        val state = viewState.value
        val freshState = state.copy(
            earliestLoadedManifestDate = interactor.getCalendarStart(),
            selectedManifestLoadingState = null
        )
        viewState.onNext(freshState)
    }

    /**
     * The delete runs before the list is rebuilt, so the rebuilt list is read after the interactor
     * has handled it, without waiting for the review stream.
     */
    fun filterManifests(manifestId: String) {
        interactor.deleteManifest(manifestId)
        val state = viewState.value
        val freshState = state.copy(
            earliestLoadedManifestDate = interactor.getCalendarStart(),
            manifestList = buildNonEmptyManifests()
        )
        viewState.onNext(freshState)
    }

    private fun buildNonEmptyManifests(): List<DaySummary> {
        // Days for which isEmpty() returns true are dropped, so the view only gets days with
        // content.
        return interactor.getManifests().filter { manifest -> !manifest.isEmpty() }
    }

    fun createNewManifest() {
        interactor.createNewManifest()
        emitState()
    }

    /**
     * The interactor is asked for the given date first, so emitState then reads the calendar start
     * that follows from it.
     */
    fun setEarliestDate(date: ScheduleDate) {
        interactor.ensureCalendarLoaded(date)
        emitState()
    }

    fun loadMoreManifests() {
        interactor.loadPreviousCalendarBatch()
        emitState()
    }
}
