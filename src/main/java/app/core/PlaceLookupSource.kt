/*
 * Only addressBookManager needs implementing: the lookup is built anew from it on each call, and
 * the stop source is the manager itself, so AddressBookManager must be a StopSource.
 */
package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookManager

/**
 * The session's address book as the active manifest's lookups read it: its manager (entries,
 * entry editors, content), the lookup that place searches mix saved addresses from, and the stop
 * source that a file import's place lookups check saved addresses against.
 */
interface PlaceLookupSource {
    fun addressBookManager(): AddressBookManager

    fun addressBookLookup(): AddressBookLookup = AddressBookLookup(addressBookManager())

    fun manifestStopSource(): StopSource = addressBookManager()
}
