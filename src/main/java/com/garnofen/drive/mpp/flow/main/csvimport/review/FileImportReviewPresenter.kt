/*
 * Turns the state stream of an attached review manager into view states for the import review
 * screen, and forwards row actions and navigation requests. attachReviewManager subscribes to the
 * manager's states. Each state is paired with map markers built from its green, orange and red
 * rows, the existing manifest stops and the active bounding box, then pushed into a behavior
 * subject that observeViewState exposes. reset drops that subscription, detaches the manager and
 * publishes an empty state.
 */
package com.garnofen.drive.mpp.flow.main.csvimport.review

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.ManifestSnapshot
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.badoo.reaktive.disposable.CompositeDisposable
import app.core.FileImportReviewManager
import app.core.FileImportRowItem
import com.garnofen.drive.android.flow.main.fileimport.page.ReviewViewState
import com.garnofen.drive.mpp.flow.main.csvimport.geocode.FileImportGeocoderConfig
import app.core.ImportErrorReporter
import app.core.ImportRow
import app.core.waypoint
import app.core.csvRow
import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import app.core.StateSubjectFactory
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

class FileImportReviewPresenter constructor(
    private val router: ImportErrorReporter,
    private val manifestSnapshotProvider: () -> ManifestSnapshot?,
    private val routeProvider: () -> FileImportGeocoderConfig
) {
    private val disposables = CompositeDisposable()

    // Holds the current FileImportReviewManager, cleared through reviewManagerUpdater
    @Volatile
    private var reviewManager: Any? = null
    /**
     * Seeded with an empty state, so viewState and new observers get a value even before any
     * manager is attached.
     */
    private val viewStatePublisher: BehaviorSubject<ReviewViewState> by lazy {
        StateSubjectFactory.create(ReviewViewState(FileImportReviewState.empty(), FileReviewMapState.empty()))
    }

    val viewState: ReviewViewState
        get() = viewStatePublisher.value

    companion object {
        private val reviewManagerUpdater = AtomicReferenceFieldUpdater.newUpdater(
            FileImportReviewPresenter::class.java,
            Any::class.java,
            "reviewManager"
        )
    }

    private fun publishState(state: FileImportReviewState) {
        val viewState = ReviewViewState(state, buildViewModel(state))
        viewStatePublisher.onNext(viewState)
    }

    /**
     * Rows without a waypoint have no location to draw and are left out of the markers.
     */
    private fun toRowItem(row: ImportRow): FileImportRowItem? {
        val waypoint = row.waypoint
        if (waypoint != null) {
            return FileImportRowItem(
                rowNumber = row.csvRow.rowNumber,
                name = row.stopDetails.contactName,
                location = waypoint.location,
                shortName = row.csvRow.rowNumber.toString(),
                locationText = waypoint.address?.formatWith(", "),
            )
        }
        return null
    }

    private fun buildViewModel(state: FileImportReviewState): FileReviewMapState {
        // Existing stops are numbered from one in manifest order, so the third stop gets shortName
        // "3"; a null snapshot yields no stop markers.
        val route = with(manifestSnapshotProvider.invoke())
        {
            this?.stops
            ?.mapIndexed { index, stop ->
                FileImportRowItem(
                    rowNumber = ActivityId(stop.id.localId),
                    name = stop.displayName,
                    location = stop.waypoint.location,
                    shortName = (index + 1).toString(),
                    locationText = stop.waypoint.address?.formatWith(", "),
                )
            } ?: emptyList()
        }

        val green = state.greenRows.mapNotNull { toRowItem(it) }
        val orange = state.orangeRows.mapNotNull { toRowItem(it) }
        val red = state.redRows.mapNotNull { toRowItem(it) }
        return FileReviewMapState(
            greenRowMarkers = green,
            orangeRowMarkers = orange,
            redRowMarkers = red,
            existingStopMarkers = route,
            territory = routeProvider().activeBoundingBox()
        )
    }

    /**
     * stop and isReviewManagerReady cast to a non-null manager, so they need attachReviewManager
     * to have run since the last reset; the row handlers below do nothing when no manager is
     * attached.
     */
    fun stop() {
        (reviewManager as FileImportReviewManager).clear()
    }

    fun isReviewManagerReady(): Boolean {
        return (reviewManager as FileImportReviewManager).isReady()
    }

    fun onRowSelected(rowIndex: Int) {
        (reviewManager as FileImportReviewManager?)?.selectRow(rowIndex)
    }

    fun onRowsSelected(rowIndices: Collection<Int>) {
        (reviewManager as FileImportReviewManager?)?.selectRows(rowIndices)
    }

    fun onRowsRemoved(rowIndices: Collection<Int>) {
        (reviewManager as FileImportReviewManager?)?.removeRows(rowIndices)
    }

    fun openGeocodingReviewOverview() {
        router.handleSceneRequest(
            CsvFileImportEvent.SceneChanged(CsvFileImportScene.GeocodingReviewOverview)
        )
    }


    fun openRowEditor(rowIndex: Int) {
        router.handleSceneRequest(CsvFileImportEvent.GeocodeRowSelected(rowIndex))
    }

    fun openRowOnMap(rowIndex: Int) {
        router.handleSceneRequest(CsvFileImportEvent.RowEdited(rowIndex))
    }

    // region Flow Management

    fun observeViewState(): Observable<ReviewViewState> =
        viewStatePublisher.asCommonObservable()

    fun reset() {
        // Clearing the disposables ends the manager's state subscription before the manager is
        // dropped, so no later state can overwrite the empty view state published here.
        disposables.clear()
        reviewManagerUpdater.lazySet(this, null)
        val viewState = ReviewViewState(
            FileImportReviewState.empty(),
            FileReviewMapState.empty()
        )
        viewStatePublisher.onNext(viewState)
    }

    // endregion

    fun attachReviewManager(reviewManager: FileImportReviewManager) {
        this.reviewManager = reviewManager
        // Publishing an empty state first replaces whatever the previous manager left on screen
        // until the new manager emits.
        publishState(FileImportReviewState.empty())
        val stateStream = reviewManager.states
            .subscribeIgnoringErrors("FIRP-RM") {
                publishState(it)
            }
        disposables.add(stateStream)
    }

}
