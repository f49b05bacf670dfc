package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ServiceType

/**
 * Edits the details of one stop; each update replaces one field of the stop being edited.
 * Both stop editors (of the current manifest and of an import) implement it.
 */
interface Keyed {
    /** The stop being edited; null while it is not known. */
    val stop: Stop?

    fun updateServiceType(value: ServiceType)

    fun updateTimeConstraint(value: TimeConstraint)

    fun updateDwellTime(value: Duration)

    fun updatePhoneNumber(value: String?)

    fun updateContactName(value: String?)

    fun updateNotes(value: String?)
}
