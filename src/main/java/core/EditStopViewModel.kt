package core

import app.core.Duration
import app.core.TimeConstraint
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.util.time.LocalTime

/**
 * What the shared edit-stop page asks of the flow that shows it: each field's change, the address
 * picker, and saving the stop.
 */
interface EditStopViewModel {
    val editable: Editable

    fun openAddressPicker()

    fun save()

    fun updateContactName(value: String)

    fun updatePhoneNumber(value: String)

    fun updateNotes(value: String)

    fun updateTrackingNumber(value: String)

    fun updateServiceType(value: ServiceType)

    fun updateDwellTime(value: Duration)

    /**
     * Sets (or, given null, clears) the earliest time of the stop's window; false when it would
     * fall after the latest time, and the window is left as it was.
     */
    fun commitEarlyTime(timeConstraint: TimeConstraint, time: LocalTime?): Boolean

    /** As [commitEarlyTime], for the latest time. */
    fun commitLateTime(timeConstraint: TimeConstraint, time: LocalTime?): Boolean
}
