package com.garnofen.drive.mpp.flow.main.activemanifest.editstop

import app.core.Consignment
import app.core.Duration2
import app.core.Keyed
import app.core.TimeConstraint
import app.core.ManifestRepository
import app.core.Stop
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType

/**
 * Every change is written straight to the repository by stopId; this class keeps no copy of the
 * stop.
 */
class ExistingStopEditor(
    private val stopId: String,
    private val manifestService: ManifestRepository
) : Keyed {

    /** An editor of the stop with this activity id (ManifestStopEditor binds one so). */
    constructor(activityId: com.garnofen.drive.mpp.entity.manifest.model.ActivityId, manifestService: ManifestRepository) :
        this(activityId.value, manifestService)

    /**
     * Each call reads the stop from the repository again, so it reflects earlier writes.
     */
    override val stop: Stop get() {
        return manifestService.findEntry(stopId)
    }

    override fun updateAddress(addr: Duration2) {
        manifestService.saveConfig(stopId, addr)
    }

    override fun updatePhoneNumber(phone: String?) {
        // Each contact field uses a copy with one field changed, leaving the other stored fields
        // as they are.
        manifestService.subscribe(stopId) {
            (it as Consignment).copy(phoneNumber = phone)
        }
    }

    override fun updateContactName(name: String?) {
        manifestService.subscribe(stopId) {
            (it as Consignment).copy(contactName = name)
        }
    }

    override fun updateNotes(notes: String?) {
        manifestService.subscribe(stopId) {
            (it as Consignment).copy(notes = notes)
        }
    }

    override fun updateServiceType(serviceType: ServiceType) {
        manifestService.setServiceType(stopId, serviceType)
    }

    override fun updateTimeConstraint(tc: TimeConstraint) {
        // The given constraint is passed as the result whatever the stored value was.
        manifestService.subscribe(stopId) {
            (it as Consignment).copy(timeConstraint = tc)
        }
    }
}
