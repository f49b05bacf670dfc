/*
 * Carries one address book entry being created or edited, and reports the edited entry through
 * result. Instances come from the companion. editExisting wraps a stored entry with existing set
 * to true. createNew builds a fresh entry with a new id from the given waypoint, with existing set
 * to false. A subscriber to result, such as the manager's bindEditor, receives the entry passed to
 * complete.
 */
package com.garnofen.drive.mpp.location.addressbook

import com.badoo.reaktive.maybe.Maybe
import com.garnofen.drive.mpp.entity.manifest.model.EntityId
import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.util.rx.MaybeSubject
import app.core.TimeConstraint
import kotlin.random.Random

class AddressBookEntryEditor(
    val waypoint: Waypoint,
    val entry: AddressBookEntry,
    val existing: Boolean
) {

    private val resultSubject: MaybeSubject<AddressBookEntry> = MaybeSubject()
    val result: Maybe<AddressBookEntry>
        get() = resultSubject
    val entryId: String
        get() = entry.id

    @Volatile private var pendingValue: Any? = null

    init {
        require(waypoint.address != null) { "address required" }
    }

    fun complete(updatedEntry: AddressBookEntry) {
        resultSubject.succeed(updatedEntry)
        resultSubject.completeEmpty()
    }

    companion object {

        fun editExisting(entry: AddressBookEntry): AddressBookEntryEditor {
            return AddressBookEntryEditor(
                waypoint = entry.waypoint,
                entry = entry,
                existing = true
            )
        }

        fun createNew(locationReference: Waypoint): AddressBookEntryEditor {
            val newEntryId = EntityId.generateUuid()
            // Without a displayAddress, the alias is # followed by a random Int, which may be
            // negative, for example #-42.
            val alias = locationReference.displayAddress ?: "#${Random.nextInt()}"
            val newEntry = AddressBookEntry(
                id = newEntryId,
                alias = alias,
                waypoint = locationReference,
                phoneNumber = null,
                contactName = null,
                notes = null,
                referenceWaypoints = listOf(locationReference),
                timeConstraint = TimeConstraint.none()
            )
            // The manager's saveEntry chooses between create and update by looking up the entry
            // id, not by this flag.
            return AddressBookEntryEditor(
                waypoint = locationReference,
                entry = newEntry,
                existing = false
            )
        }

    }

}
