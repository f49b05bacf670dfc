/*
 * An immutable snapshot of a stop's editable fields. Every field except serviceType has a default,
 * so an editor can start from a bare service type and copy values in as they are chosen. fromStop
 * fills it from a stop, taking the location and time window from the stop itself and the other
 * details from its primary consignment.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.ActivityId
import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.ServiceType
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint

/**
 * The editable details of one stop, as the stop editors publish them and the edit pages show
 * them: where it is (the chosen place suggestion, its postal address and waypoint) and what its
 * primary consignment says.
 */
data class StopState(
    val activityId: ActivityId? = null,
    val serviceType: ServiceType,
    val address: Address? = null,
    val addressInfo: AddressInfo? = null,
    val waypoint: Waypoint? = null,
    val timeConstraint: TimeConstraint = TimeConstraint.none(),
    val dwellTime: Duration? = null,
    val contactName: String? = null,
    val phoneNumber: String? = null,
    val notes: String? = null,
    val trackingNumber: String? = null,
) {
    companion object {
        /**
         * The stop's own values: its waypoint and address, and its primary consignment's details.
         */
        @JvmStatic
        fun fromStop(stop: Stop): StopState = stop.primaryConsignment.let {
            // addressInfo stays null here. The id is rebuilt as an ActivityId from the stop id's
            // value.
            StopState(
                activityId = ActivityId(stop.id.value),
                serviceType = it.serviceType,
                address = stop.address,
                waypoint = stop.waypoint,
                timeConstraint = stop.timeConstraint,
                dwellTime = it.serviceTime,
                contactName = it.contactName,
                phoneNumber = it.phoneNumber,
                notes = it.notes,
                trackingNumber = it.trackingNumber,
            )
        }

        /**
         * Gives the same result as fromStop under a shorter name; JvmStatic lets Java call both
         * directly on the class.
         */
        @JvmStatic
        fun of(stop: Stop): StopState = fromStop(stop)
    }
}
