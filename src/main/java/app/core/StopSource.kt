/*
 * Two lookups into saved addresses: an exact one by reference id, which is null when absent, and a
 * list around a given point.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.LocationReferenceId
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

/**
 * Finds saved addresses for stops: by location reference, or near a location
 * (AddressBookManager).
 */
interface StopSource {
    fun findEntry(id: LocationReferenceId): AddressBookEntry?

    fun findEntries(location: LatLng2): List<AddressBookEntry>
}
