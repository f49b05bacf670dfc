/*
 * Every call makes a fresh local content id, so two downloads of the same data still count as
 * different contents. currentLocation takes the timeSource value at the moment of conversion, and
 * saved addresses keep the order of the response.
 */
package app.core

import com.garnofen.drive.mpp.api.model.body.AddressBookDownloadResponseJson
import com.garnofen.drive.mpp.api.model.location.addressbook.AddressBookEntryJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.location.addressbook.AddressBookContent
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

/**
 * Turns a downloaded address book into the app's content: a new content id, one entry per saved
 * address, stamped with the time of the conversion.
 */
class AddressBookResponseConverter(
    private val locationConverter: LocationJsonConverter,
    private val timeSource: () -> Timestamp,
) {

    fun convert(json: AddressBookDownloadResponseJson): AddressBookContent = AddressBookContent(
        contentId = EntityId.generateLocalId(),
        entries = json.savedAddresses.map { toEntry(it) },
        currentLocation = timeSource(),
    )

    /**
     * A missing time constraint becomes TimeConstraint.none() and missing reference locations
     * become an empty list, so neither is ever null on an entry.
     */
    private fun toEntry(json: AddressBookEntryJson) = AddressBookEntry(
        id = json.id,
        alias = json.alias,
        waypoint = locationConverter.toWaypoint(json.location),
        timeConstraint = json.timeConstraint?.let { TimeConstraint(it.openAt, it.closeAt) } ?: TimeConstraint.none(),
        phoneNumber = json.phoneNumber,
        contactName = json.contactName,
        notes = json.notes,
        referenceWaypoints = json.referenceLocations.orEmpty().map { locationConverter.toWaypoint(it) },
    )
}
