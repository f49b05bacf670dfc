package com.garnofen.drive.mpp.flow.main.activemanifest.editstop

import app.core.Duration
import app.core.Stop
import app.core.StopEditor
import app.core.TextState
import app.core.Time
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType

/**
 * Collects stop edits before any stop exists, then applies them in one pass through applyToStop;
 * stop is always null here.
 */
internal class PendingStopEditor : StopEditor {

    override val stop: Stop?
        get() = null

    @Volatile
    var timeConstraint: TextState<Time>? =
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

    override fun setTimeConstraint(timeConstraint: Time?) {
        this.timeConstraint = TextState.of(timeConstraint)
    }

    override fun setDwellTime(duration: Duration?) {
        this.dwellTime = TextState.of(duration)
    }

    override fun setServiceType(type: ServiceType?) {
        this.serviceType = TextState.of(type)
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = TextState.ofText(phoneNumber)
    }

    override fun setContactName(contactName: String?) {
        this.contactName = TextState.ofText(contactName)
    }

    override fun setNotes(notes: String?) {
        this.notes = TextState.ofText(notes)
    }

    // Only the fields that have been edited are applied to the stop.
    fun applyToStop(stop: Stop): Stop {
        var stop: Stop = stop

        // An edit whose value is null is skipped too, so a field cannot be cleared through this
        // editor.
        timeConstraint?.value?.let {
            // The time constraint is written on the stop itself and also on its consignments; the
            // other fields go only to consignments.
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
                    dwellTime = it as? Duration ?: Duration(it.millis)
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
}
