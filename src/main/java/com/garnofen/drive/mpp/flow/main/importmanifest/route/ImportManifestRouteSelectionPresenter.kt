/*
 * Publishes immutable view states through a BehaviorSubject, so each new subscriber gets the
 * latest one first. loadNextCalendarBatch moves a start date back seven days on each call and
 * republishes the downloaded summaries. selectManifest downloads one snapshot, and on success
 * passes it to the interactor and moves to the stop list. Results are applied on the main
 * scheduler, so publish runs there. The interactor must be set before a download succeeds.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.route

import app.core.Cancellable
import app.core.DateRange
import app.core.ImportManifestProvider
import app.core.SchedulerProvider
import com.badoo.reaktive.disposable.CompositeDisposable
import com.badoo.reaktive.disposable.plusAssign
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.observeOn
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.flow.main.importmanifest.rib.ImportExistingManifestScene
import com.garnofen.drive.mpp.flow.main.importmanifest.stops.ImportExistingManifestInteractor
import com.garnofen.drive.mpp.flow.main.manifestaccess.ManifestAccessDownloadManager
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.garnofen.drive.mpp.util.time.TimeFactory
import core.ImportExistingManifestListener

/**
 * First scene of importing stops from an earlier manifest: loads the calendar of earlier manifests
 * a week at a time, going back from today, and downloads the manifest the driver picks into the
 * import session.
 */
class ImportManifestRouteSelectionPresenter(
    private val timeFactory: TimeFactory,
    private val schedulers: SchedulerProvider,
    private val downloadManager: ManifestAccessDownloadManager,
    private val navigator: ImportManifestProvider,
) : ImportExistingManifestListener, Cancellable {

    /**
     * Set by the builder after construction, because the interactor itself is built with this
     * presenter.
     */
    lateinit var interactor: ImportExistingManifestInteractor

    private val disposables = CompositeDisposable()

    /**
     * Seeded with the empty state, so viewState.value always has a state to copy.
     */
    private val viewState = BehaviorSubject(initialViewState())

    /** Earliest date loaded so far; the next batch ends here. */
    private var calendarStart = timeFactory.getCalendar()

    /** Id of the manifest last picked, so its download can be retried. */
    private var selectedManifestId: String? = null

    fun initialViewState() = ImportManifestCalendarViewState(emptyList(), null, null, 0)

    fun viewStates(): Observable<ImportManifestCalendarViewState> = viewState

    fun loadNextCalendarBatch() {
        // For example, if the first call runs with calendarStart at today, the range runs from 7
        // days ago to today and calendarStart becomes 7 days ago. The next call then covers the 7
        // days before that.
        val rangeEnd = calendarStart
        val rangeStart = timeFactory.addToCalendar(rangeEnd, -7)
        calendarStart = rangeStart
        val process = downloadManager.loadManifestCalendar(DateRange(rangeStart, rangeEnd))
        // Each emission republishes every summary the download manager holds, latest first, not
        // only this batch's.
        disposables += process.observable().observeOn(schedulers.main())
            .subscribeIgnoringErrors("IMRSP-LNCB") { state ->
                publish(
                    viewState.value.copy(
                        manifestDates = downloadManager.getManifestStream().summariesDescending(),
                        manifestBatchState = state,
                    )
                )
            }
    }

    fun loadNextManifestBatch() = loadNextCalendarBatch()

    fun selectManifest(manifestId: String) {
        // Stored before the download starts, so that retryManifestSnapshot can repeat a failed
        // download.
        selectedManifestId = manifestId
        val process = downloadManager.downloadManifest(manifestId)
        disposables += process.observable().observeOn(schedulers.main())
            .subscribeIgnoringErrors("IMRSP-SM") { state ->
                publish(viewState.value.copy(manifestSnapshotState = state))
                if (state.isSuccess()) {
                    // The success value is cast to ManifestSnapshot, and the interactor receives
                    // it before the scene changes to the stop list.
                    interactor.loadSnapshot(state.value() as ManifestSnapshot)
                    navigator.navigate(ImportExistingManifestScene.ImportStopsFromManifest)
                }
            }
    }

    fun retryManifestSnapshot() {
        // Does nothing until a manifest has been picked.
        selectedManifestId?.let(::selectManifest)
    }

    fun dismissManifestSnapshotError() {
        // Setting the state to null is what clears the shown error.
        publish(viewState.value.copy(manifestSnapshotState = null))
    }

    fun dismissManifestBatchError() {
        publish(viewState.value.copy(manifestBatchState = null))
    }

    fun close() {
        navigator.onSceneExit(ImportExistingManifestScene.SelectManifest)
    }

    override fun onImported(count: Int) {
        // Adds to the running total instead of replacing it, so counts from several imports add
        // up.
        publish(viewState.value.copy(importedStopCount = viewState.value.importedStopCount() + count))
    }

    private fun publish(state: ImportManifestCalendarViewState) {
        viewState.onNext(state)
    }

    override fun cancel() {
        // Ends every pending batch and snapshot subscription before the download manager is
        // cancelled.
        disposables.dispose()
        downloadManager.cancel()
    }
}
