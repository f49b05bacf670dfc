/*
 * Represents one saved place. Its position and address come from its waypoint, and it implements
 * LatLng2 by reading the waypoint's location. The display address and the set of reference ids are
 * computed lazily, once per instance. They are body properties, so the data class equals, hashCode
 * and copy ignore them.
 */
package com.garnofen.drive.mpp.location.addressbook

import com.garnofen.drive.mpp.entity.manifest.model.Address
import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.entity.manifest.model.ShortDisplayAddress
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import app.core.LatLng2
import app.core.TimeConstraint

data class AddressBookEntry(
    val id: String,
    val alias: String,
    val waypoint: Waypoint,
    val timeConstraint: TimeConstraint,
    val phoneNumber: String?,
    val contactName: String?,
    val notes: String?,
    val referenceWaypoints: List<Waypoint>
) : LatLng2 {

    /**
     * Throws if the waypoint has no postalAddress.
     */
    val address: Address
        get() = waypoint.postalAddress!!

    override val latitude: Double
        get() = waypoint.location.latitude

    override val longitude: Double
        get() = waypoint.location.longitude

    val displayAddress: ShortDisplayAddress
        get() = displayAddressCache

    val locationReferenceIds: Set<LocationReferenceId>
        get() = locationReferenceIdsCache

    private val displayAddressCache: ShortDisplayAddress by lazy {
        rebuildWaypoint().postalAddress!!.shortDisplay
    }

    private val locationReferenceIdsCache: Set<LocationReferenceId> by lazy {
        mutableSetOf<LocationReferenceId>().apply {
            add(waypoint.locationReference)
            // Duplicates collapse into one id. For an entry from createNew, whose
            // referenceWaypoints holds only its own waypoint, the set has one element.
            addAll(referenceWaypoints.map { it.locationReference })
        }.toSet()
    }

    init {
        require(waypoint.address != null) { "address required" }
    }

    /**
     * The alias goes first and the original lines shift down one place. For example, alias Depot
     * with line1 1 High St and line2 Unit 4 gives line1 Depot, line2 1 High St and line3 Unit 4.
     * Country, city and postcode are copied as they are.
     */
    fun rebuildWaypoint(): Waypoint {
        val originalAddress = waypoint.postalAddress!!
        val customAddress = Address(
            countryCode = originalAddress.countryCode,
            line1 = alias,
            line2 = originalAddress.line1,
            line3 = originalAddress.line2,
            city = originalAddress.city,
            postcode = originalAddress.postcode
        )

        return waypoint.copy(address = customAddress)
    }

}
