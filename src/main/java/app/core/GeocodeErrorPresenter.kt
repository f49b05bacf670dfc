package app.core

import com.badoo.reaktive.observable.Observable
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportEvent
import com.garnofen.drive.mpp.flow.main.csvimport.rib.CsvFileImportScene
import com.garnofen.drive.mpp.util.time.LocalTime
import core.EditStopViewModel
import core.Editable

/**
 * The edit-stop page's state for a file import row: the stop details being edited, none while no
 * row is shown.
 */
data class EditRowState(val stopState: StopState?) {
    companion object {
        val default = EditRowState(null)
    }
}

/**
 * The edit-stop page of a file import's row: the driver edits the row's stop details (its address
 * is picked on the refine page), and saving puts them into the row under review; back leaves
 * them.
 */
class GeocodeErrorPresenter(private val router: ImportErrorReporter) : EditStopViewModel {
    private val stateSubject: BehaviorSubject<EditRowState> = StateSubjectFactory.create(EditRowState.default)

    @Volatile
    private var reviewManager: FileImportReviewManager? = null

    @Volatile
    private var row: ImportRow? = null

    override val editable: Editable = object : Editable {
        override val isAddressEditable: Boolean = true
    }

    fun endTimeResults(): Observable<EditRowState> = stateSubject

    fun showRow(reviewManager: FileImportReviewManager, row: ImportRow) {
        this.reviewManager = reviewManager
        this.row = row
        stateSubject.onNext(EditRowState(row.stopDetails))
    }

    fun reset() {
        reviewManager = null
        row = null
        stateSubject.onNext(EditRowState.default)
    }

    /** Leaves the edit-stop page for the review (the router takes a scene change as leaving that scene). */
    fun onBackPressed() {
        router.handleSceneRequest(CsvFileImportEvent.SceneChanged(CsvFileImportScene.RefineRowEditStop))
    }

    /** The row's place is picked on the refine page. */
    override fun openAddressPicker() {
        val row = row ?: return
        router.handleSceneRequest(CsvFileImportEvent.GeocodeRowSelected(row.row.rowNumber))
    }

    override fun save() {
        val row = row
        val reviewManager = reviewManager
        val stopState = stateSubject.value.stopState
        if (row != null && reviewManager != null && stopState != null) {
            // The row as the review holds it now: a refinement may have placed it since it was shown.
            val current = reviewManager.rowAt(row.row.rowNumber)
            reviewManager.updateRow(current.copy(stopDetails = stopState.copy(address = current.stopDetails.address, waypoint = current.stopDetails.waypoint)))
        }
        onBackPressed()
    }

    override fun updateContactName(value: String) = update { it.copy(contactName = value) }

    override fun updatePhoneNumber(value: String) = update { it.copy(phoneNumber = value) }

    override fun updateNotes(value: String) = update { it.copy(notes = value) }

    override fun updateTrackingNumber(value: String) = update { it.copy(trackingNumber = value) }

    override fun updateServiceType(value: ServiceType) = update { it.copy(serviceType = value) }

    override fun updateDwellTime(value: Duration) = update { it.copy(dwellTime = value) }

    override fun commitEarlyTime(timeConstraint: TimeConstraint, time: LocalTime?): Boolean {
        val latest = timeConstraint.latestTime
        if (time != null && latest != null && time.isAfter(latest)) return false
        update { it.copy(timeConstraint = timeConstraint.copy(earliestTime = time)) }
        return true
    }

    override fun commitLateTime(timeConstraint: TimeConstraint, time: LocalTime?): Boolean {
        val earliest = timeConstraint.earliestTime
        if (time != null && earliest != null && time.isBefore(earliest)) return false
        update { it.copy(timeConstraint = timeConstraint.copy(latestTime = time)) }
        return true
    }

    private fun update(transform: (StopState) -> StopState) {
        val stopState = stateSubject.value.stopState ?: return
        stateSubject.onNext(EditRowState(transform(stopState)))
    }
}
