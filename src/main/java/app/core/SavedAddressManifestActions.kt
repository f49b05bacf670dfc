/*
 * Keeps the address book away from the manifest itself: the book sees only these two calls, each
 * of which takes an address book entry.
 */
package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

/**
 * What the address book may do to the open manifest: tell whether a saved address already has a
 * stop, and add one for it (AddressBookManifestEditor).
 */
interface SavedAddressManifestActions {
    fun hasStop(entry: AddressBookEntry): Boolean

    fun addStop(entry: AddressBookEntry)
}
