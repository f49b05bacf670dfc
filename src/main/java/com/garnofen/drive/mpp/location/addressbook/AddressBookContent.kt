/*
 * Holds one snapshot of address book entries, plus an alias-sorted copy that is built once, on
 * first use.
 */
package com.garnofen.drive.mpp.location.addressbook

import app.core.Timestamp

class AddressBookContent(
    val contentId: String,
    val entries: List<AddressBookEntry>,
    val currentLocation: Timestamp? = null
) {
    val alphabeticalEntries: List<AddressBookEntry> by lazy { entries.sortedWith(AliasOrderComparator()) }
}
