/*
 * Callers must check isWaypoint first, because waypoint() and addressBookEntry() cast without
 * checking and calling the one that does not match throws ClassCastException.
 */
package app.core

import com.garnofen.drive.mpp.entity.manifest.model.Waypoint
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

/**
 * The address a SaveAddress request opens in the address book form: a waypoint not saved yet, or
 * an existing address book entry.
 */
sealed class Pair2 {

    class FromWaypoint(val waypoint: Waypoint) : Pair2()

    class FromEntry(val entry: AddressBookEntry) : Pair2()

    fun isWaypoint(): Boolean = this is FromWaypoint

    fun waypoint(): Waypoint = (this as FromWaypoint).waypoint

    fun addressBookEntry(): AddressBookEntry = (this as FromEntry).entry

    /**
     * The companion is named INSTANCE, so Java reaches the factories as
     * Pair2.INSTANCE.fromWaypoint(...), and both return the base type.
     */
    companion object INSTANCE {
        fun fromWaypoint(waypoint: Waypoint): Pair2 = FromWaypoint(waypoint)

        fun fromEntry(entry: AddressBookEntry): Pair2 = FromEntry(entry)
    }
}
