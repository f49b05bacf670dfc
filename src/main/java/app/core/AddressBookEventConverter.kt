/*
 * convert picks the wire event type from the kind of change and copies the event's id, the entry
 * id and the time. toJson flattens an entry's waypoint and reference waypoints through the
 * location converter. A created entry fills createdSavedAddress, an updated one fills
 * updatedSavedAddress, and a deletion passes neither.
 */
package app.core

import com.garnofen.drive.mpp.api.model.TimeCommitJson
import com.garnofen.drive.mpp.api.model.location.addressbook.AddressBookEntryJson
import com.garnofen.drive.mpp.api.model.location.addressbook.SavedAddressUpdateEventJson
import com.garnofen.drive.mpp.entity.converter.LocationJsonConverter
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.AddressBookEvent
import com.garnofen.drive.mpp.util.time.toDateTimeValue

/**
 * Turns address book changes into the wire events of the address book update call: a created or
 * updated entry travels whole, a deletion carries only the entry's id.
 */
class AddressBookEventConverter(private val locationConverter: LocationJsonConverter) {

    /**
     * The when has no else branch, so each new kind of address book event needs its own branch
     * here before this compiles.
     */
    fun convert(event: AddressBookEvent): SavedAddressUpdateEventJson = when (event) {
        is AddressBookEvent.CreateSavedAddress -> SavedAddressUpdateEventJson(
            eventUuid = event.eventId,
            savedAddressId = event.addressBookEntry.id,
            savedAddressEventType = "CREATE",
            eventAt = event.eventAt.toDateTimeValue(),
            createdSavedAddress = toJson(event.addressBookEntry),
        )
        is AddressBookEvent.UpdateSavedAddress -> SavedAddressUpdateEventJson(
            eventUuid = event.eventId,
            savedAddressId = event.addressBookEntry.id,
            savedAddressEventType = "UPDATE",
            eventAt = event.eventAt.toDateTimeValue(),
            updatedSavedAddress = toJson(event.addressBookEntry),
        )
        is AddressBookEvent.DeletedSavedAddress -> SavedAddressUpdateEventJson(
            eventUuid = event.eventId,
            savedAddressId = event.addressBookEntryId,
            savedAddressEventType = "DELETE",
            eventAt = event.eventAt.toDateTimeValue(),
        )
    }

    /**
     * An unset time constraint is sent as no time commit at all rather than as empty bounds. A set
     * one sends its earliest time as openAt and its latest as closeAt. Reference waypoints keep
     * their order.
     */
    private fun toJson(entry: AddressBookEntry) = AddressBookEntryJson(
        id = entry.id,
        alias = entry.alias,
        location = locationConverter.toLocationJson(entry.waypoint),
        referenceLocations = entry.referenceWaypoints.map { locationConverter.toLocationJson(it) },
        timeConstraint = entry.timeConstraint.takeIf { it.isSet }
            ?.let { TimeCommitJson(openAt = it.earliestTime, closeAt = it.latestTime) },
        phoneNumber = entry.phoneNumber,
        contactName = entry.contactName,
        notes = entry.notes,
    )
}
