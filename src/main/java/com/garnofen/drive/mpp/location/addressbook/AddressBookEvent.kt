/*
 * Defines the three address book changes (create, delete and update), each carrying an event id
 * and a timestamp; a delete names only the entry id, while an update holds both the new and the
 * prior entry.
 */
package com.garnofen.drive.mpp.location.addressbook

import app.core.Timestamp

sealed class AddressBookEvent {
    data class CreateSavedAddress(
        val eventId: String,
        val addressBookEntry: AddressBookEntry,
        val eventAt: Timestamp
    ) : AddressBookEvent()

    data class DeletedSavedAddress(
        val eventId: String,
        val addressBookEntryId: String,
        val eventAt: Timestamp
    ) : AddressBookEvent()

    data class UpdateSavedAddress(
        val eventId: String,
        val addressBookEntry: AddressBookEntry,
        val originalAddressBookEntry: AddressBookEntry,
        val eventAt: Timestamp
    ) : AddressBookEvent()
}
