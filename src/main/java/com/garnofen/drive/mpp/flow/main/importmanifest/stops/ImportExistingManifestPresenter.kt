/*
 * Turns the interactor's session into ImportViewState values on a BehaviorSubject and passes user
 * actions on to the interactor. Every change rebuilds the whole state: a state emission from the
 * interactor, edits from the edit stop presenter (throttled to one per second), filter changes and
 * selection changes. A status filter limits the rows shown, while the selected count still covers
 * every ticked stop. Save and cancel do not publish directly; the rebuild comes from the
 * interactor's state emission.
 */
package com.garnofen.drive.mpp.flow.main.importmanifest.stops

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.observable.throttleLatest
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusCode
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.activemanifest.editstop.EditStopPresenter
import com.garnofen.drive.mpp.scaffold.rx.subscribeIgnoringErrors
import com.badoo.reaktive.disposable.CompositeDisposable
import core.ImportViewState
import app.core.ImportStopViewItem
import app.core.SchedulerProvider
import com.garnofen.drive.mpp.scaffold.rx.asCommonObservable
import com.badoo.reaktive.subject.behavior.BehaviorSubject

/**
 * Presenter for the sub flow that imports stops from an existing manifest.
 * Manages view state for the stop list, selection, stop editing and save/cancel actions.
 */
class ImportExistingManifestPresenter(
    schedulers: SchedulerProvider,
    private val interactor: ImportExistingManifestInteractor,
    private val editStopPresenter: EditStopPresenter
) {

    private val disposables = CompositeDisposable()
    /**
     * Lazy so buildViewState first runs after statusFilter below is initialised; the first read
     * happens in init, when the interactor's state subject replays its current value.
     */
    private val viewStateLazy = lazy { BehaviorSubject(buildViewState()) }

    val viewStateRelay: BehaviorSubject<ImportViewState> by viewStateLazy

    val viewState: ImportViewState
        get() = viewStateRelay.value

    /**
     * Volatile because it is written by UI calls and by buildViewState, which can also run from
     * the throttled subscription on the computation scheduler.
     */
    @Volatile
    private var statusFilter: Set<MaStatusCode> = MaStatusCode.values().toSet()

    init {
        disposables.add(
            interactor.stateObservable()
                .subscribeIgnoringErrors("IEMP-MIC") { publishViewState() }
        )

        disposables.add(
            editStopPresenter.observeStop()
                .throttleLatest(1000L, schedulers.computation())
                .subscribeIgnoringErrors("IEMP-ESVS") { publishViewState() }
        )
    }

    fun viewStateObservable(): Observable<ImportViewState> = viewStateRelay.asCommonObservable()

    fun setStatusFilter(statusCodes: List<MaStatusCode>) {
        val expanded = statusCodes.toMutableSet()
        // Pending also shows stops in progress: a request for [PENDING] becomes {PENDING,
        // IN_PROGRESS}.
        if (MaStatusCode.PENDING in expanded) {
            expanded.add(MaStatusCode.IN_PROGRESS)
        }
        statusFilter = expanded
        publishViewState()
    }

    fun setStopSelected(stopId: String, isSelected: Boolean) {
        if (isSelected) interactor.importStop(stopId) else interactor.skipStop(stopId)
        publishViewState()
    }

    fun setAllSelected(isSelected: Boolean) {
        if (isSelected) interactor.importAll() else interactor.skipAll()
        publishViewState()
    }

    fun editStop(stopId: String) {
        // Opening the editor also ticks the stop for import.
        interactor.importStop(stopId)
        val stopEditor = interactor.createStopEditor(stopId)
        editStopPresenter.startEditing(stopEditor)
        interactor.editStopForImport()
        publishViewState()
    }

    fun save() {
        interactor.saveImport()
    }

    fun cancel() {
        interactor.cancelImport()
    }

    private fun publishViewState() {
        viewStateRelay.onNext(buildViewState())
    }

    private fun buildViewState(): ImportViewState {
        if (!interactor.isLoaded()) {
            // While nothing is loaded the filter goes back to every status code, so a newly loaded
            // manifest starts unfiltered.
            statusFilter = MaStatusCode.values().toSet()
            return ImportViewState(
                hasMinimumStop = false,
                stops = emptyList(),
                selectedCount = 0
            )
        }
        // Rows come from the edited stops, while the ticked state comes from the IDs in stops.
        val displayStops = interactor.editedStops
        val selectedIds = interactor.stops
            .map { it.id }
            .toHashSet()
        val filter = statusFilter
        val viewStops = displayStops
            .filter { it.status.code in filter }
            .mapIndexed { index, stop ->
                ImportStopViewItem(
                    stopId = stop.idValue,
                    stopNumber = index + 1,
                    isTickedForImport = stop.id in selectedIds,
                    addressLine1 = stop.address?.line1OrEmpty ?: stop.displayName,
                    fullAddress = stop.waypoint.displayAddress ?: "",
                    timeConstraint = stop.timeConstraint,
                    isPhoneNumberSet = !stop.primaryConsignment.phoneNumber.isNullOrBlank(),
                    isServiceTypeReturn = stop.serviceType == ServiceType.PICKUP,
                    isNotesSet = !stop.primaryConsignment.notes.isNullOrBlank(),
                    isIncludedInManifest = interactor.isOriginalStop(stop),
                    maStatusCode = stop.status.code,
                    maStatusNote = stop.snapshot.note
                )
            }
        return ImportViewState(
            hasMinimumStop = interactor.canImport(),
            stops = viewStops,
            selectedCount = selectedIds.size
        )
    }

    /**
     * Stops the two subscriptions; the view state subject itself is not completed.
     */
    fun dispose() {
        disposables.dispose()
    }
}
