/*
 * Gives editors one update method per stop field, with two dwell-time forms linked by default
 * bodies. updateAddress turns its Duration2 into a Duration of the same milliseconds before
 * passing it to updateDwellTime, so 90 seconds arrives as Duration(90,000).
 */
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

    /** An editor overrides this or [updateAddress]: each forwards to the other. */
    fun updateDwellTime(value: Duration): Unit = updateAddress(value)

    /** The dwell time as the current manifest's editors take it. */
    fun updateAddress(value: Duration2): Unit = updateDwellTime(Duration(value.toMillis()))

    fun updatePhoneNumber(value: String?)

    fun updateContactName(value: String?)

    fun updateNotes(value: String?)
}
