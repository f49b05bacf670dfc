/*
 * Describes one consignment entity: its id, service type, waypoint, time constraint, service and
 * preparation durations, and optional contact, notes and tracking details. displayName is its only
 * mutable field.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Identifiable
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

data class Consignment(
    override val id: EntityId,
    val serviceType: ServiceType,
    val waypoint: Waypoint,
    val timeConstraint: TimeConstraint,
    val serviceTime: Duration,
    val preparationTime: Duration,
    var displayName: String? = null,
    val phoneNumber: String? = null,
    val contactName: String? = null,
    val notes: String? = null,
    val trackingNumber: String? = null,
) : Identifiable
