/*
 * Immutable stop activity built from a non-empty list of consignments, the first of which is
 * primary and backs the convenience getters. Changes go through copy, via update for waypoint and
 * history or mapPrimaryConsignment for the first consignment.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.MaStatusEventHistory
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivity
import com.garnofen.drive.mpp.entity.manifest.model.ManifestActivityType
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

data class Stop(
    override val id: EntityId,
    override val waypoint: Waypoint,
    val services: List<Consignment>,
    val timeConstraint: TimeConstraint,
    val displayStringRes: String,
    override val history: MaStatusEventHistory,
    val consignment: PodSignature?,
    val tags: List<PodPhoto>,
) : ManifestActivity(history) {
    override val activityType: ManifestActivityType = ManifestActivityType.STOP

    /**
     * Throws IndexOutOfBoundsException at construction when services is empty; as a body property
     * it stays out of equals and is recomputed by each copy.
     */
    val primaryConsignment: Consignment = services[0]
    val serviceCount = services.size

    /**
     * Uses the address's line1, or reference() in brackets when the address or line1 is null.
     */
    val displayName: String
        get() = waypoint.address?.line1 ?: "[${reference()}]"

    /**
     * A null waypoint keeps the current one, while history always comes from mergedHistory(list).
     */
    override fun update(waypoint: Waypoint?, list: List<MaStatusEvent>?): Stop {
        return copy(
            waypoint = waypoint ?: this.waypoint,
            history = mergedHistory(list)
        )
    }

    /**
     * Convenience functions that forward calls to primary consignment
     * related fields
     */
    val primaryName
        get() = primaryConsignment.contactName
    val primaryTiming
        get() = primaryConsignment.serviceTime
    val primaryRecipient
        get() = primaryConsignment.trackingNumber
    val primaryNotes
        get() = primaryConsignment.phoneNumber
    val serviceType: ServiceType
        get() = primaryConsignment.serviceType
    val address: Address?
        get() = waypoint.postalAddress

    /**
     * Only the first consignment is transformed and the rest keep their order, so [A, B, C]
     * becomes [f(A), B, C].
     */
    fun mapPrimaryConsignment(transformer: (service: Consignment) -> Consignment): Stop {
        val first = transformer(primaryConsignment)
        val allServices =
            mutableListOf<Consignment>(first)
        if (services.size > 1) {
            allServices.addAll(services.subList(1, services.size))
        }
        return copy(
            services = allServices
        )
    }

    /**
     * Leaves out history, consignment and tags.
     */
    override fun toString(): String {
        return "Stop(id=$id, displayStringRes='$displayStringRes', waypoint=$waypoint, " +
            "services=$services, timeConstraint=$timeConstraint, primaryConsignment=$primaryConsignment, " +
            "serviceCount=$serviceCount)"
    }
}
