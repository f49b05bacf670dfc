/*
 * Collects stop edits without touching any stop, then folds them onto a given Stop on request.
 * Each update method replaces one volatile field, so a null field means that property was never
 * edited and the latest call wins. applyToStop reads those fields in a fixed order and builds a
 * new Stop by successive copies, writing most values into every consignment through the private
 * update extension.
 */
package com.garnofen.drive.mpp.flow.main.activemanifest.editstop

import app.core.Consignment
import app.core.Duration
import app.core.Stop
import app.core.Keyed
import app.core.OptionalValue as TextState
import app.core.TimeConstraint
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType

internal class PendingStopEditor : Keyed {

    /**
     * Always null: the editor holds only pending values, not the stop they will be applied to.
     */
    override val stop: Stop?
        get() = null

    @Volatile
    var timeConstraint: TextState<TimeConstraint>? =
        null
        private set

    @Volatile
    var dwellTime: TextState<Duration>? =
        null
        private set

    @Volatile
    var serviceType: TextState<ServiceType>? =
        null
        private set

    @Volatile
    var phoneNumber: TextState<String>? =
        null
        private set

    @Volatile
    var contactName: TextState<String>? =
        null
        private set

    @Volatile
    var notes: TextState<String>? =
        null
        private set

    override fun updateTimeConstraint(timeConstraint: TimeConstraint) {
        this.timeConstraint = TextState.of(timeConstraint)
    }

    override fun updateDwellTime(duration: Duration) {
        this.dwellTime = TextState.of(duration)
    }

    override fun updateServiceType(type: ServiceType) {
        this.serviceType = TextState.of(type)
    }

    /**
     * Wraps the nullable value directly, so passing null records an edit whose value is null;
     * applyToStop skips such a field and leaves the stop's phone number as it was.
     */
    override fun updatePhoneNumber(phoneNumber: String?) {
        this.phoneNumber = TextState(phoneNumber)
    }

    override fun updateContactName(contactName: String?) {
        this.contactName = TextState(contactName)
    }

    override fun updateNotes(notes: String?) {
        this.notes = TextState(notes)
    }

    // Only the fields that have been edited are applied to the stop.
    fun applyToStop(stop: Stop): Stop {
        // Each step below reassigns this local copy, so later edits build on earlier ones; for
        // example, with only notes edited, the result differs from the input only in every
        // consignment's notes.
        var stop: Stop = stop

        // The time constraint is the one edit written to both the stop itself and each
        // consignment; the other fields change consignments only.
        timeConstraint?.value?.let {
            stop = stop
                .copy(timeConstraint = it)
                .update { consignment ->
                    consignment.copy(
                        timeConstraint = it
                    )
                }
        }
        dwellTime?.value?.let {
            stop = stop.update { consignment ->
                consignment.copy(
                    serviceTime = it as? Duration ?: Duration(it.millis)
                )
            }
        }

        serviceType?.value?.let {
            stop = stop.update { consignment ->
                consignment.copy(
                    serviceType = it
                )
            }
        }

        phoneNumber?.value?.let {
            stop = stop.update { consignment ->
                consignment.copy(
                    phoneNumber = it
                )
            }
        }

        contactName?.value?.let {
            stop = stop.update { consignment ->
                consignment.copy(
                    contactName = it
                )
            }
        }

        notes?.value?.let {
            stop = stop.update { consignment ->
                consignment.copy(
                    notes = it
                )
            }
        }

        return stop
    }

    /** Applies the change to each of the stop's consignments. */
    private fun Stop.update(change: (Consignment) -> Consignment): Stop = copy(services = services.map(change))
}
