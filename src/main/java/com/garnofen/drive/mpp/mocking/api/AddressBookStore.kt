/*
 * Keeps the mock backend's saved addresses by address id, in one map that the download and update
 * mockers share. All three methods lock the same object, so an apply finishes before any build can
 * read the map.
 */
package com.garnofen.drive.mpp.mocking.api

import com.garnofen.drive.mpp.api.model.location.addressbook.AddressBookEntryJson
import com.garnofen.drive.mpp.api.model.location.addressbook.SavedAddressUpdateEventJson

/**
 * The mock backend's address book: the download mocker reads it and the update mocker applies the
 * uploaded events to it, so updates show up in later downloads.
 */
class AddressBookStore {
    /**
     * Insertion-ordered: storing again under an id that is already present replaces the entry but
     * keeps its place in the list.
     */
    private val entries = LinkedHashMap<String, AddressBookEntryJson>()

    /**
     * Mode 0 starts the book empty.
     */
    @Synchronized
    fun setMode(mode: Int) {
        if (mode == 0) entries.clear()
    }

    /** The saved addresses in the order they were first stored. */
    @Synchronized
    fun build(): List<AddressBookEntryJson> = entries.values.toList()

    /**
     * A created or updated address is stored under its id; an event carrying neither deletes it.
     */
    @Synchronized
    fun apply(events: List<SavedAddressUpdateEventJson>) {
        events.forEach { event ->
            val entry = event.createdSavedAddress ?: event.updatedSavedAddress
            if (entry != null) {
                entries[event.savedAddressId] = entry
            } else {
                entries.remove(event.savedAddressId)
            }
        }
    }
}
