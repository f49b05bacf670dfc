/*
 * Holds one lookup's matches for a content id and lazily unwraps them into plain address book
 * entries on first access.
 */
package com.garnofen.drive.mpp.location.addressbook.lookup

import app.core.AddressBookLookupMatch
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

class AddressBookLookupResult(
  val contentId: String,

  /**
   * The matching [AddressBookLookupMatch]s.
   */
  val entries: List<AddressBookLookupMatch>
) {
  val matchingEntries: List<AddressBookEntry> by lazy {
    entries.map { match ->
      match.addressBookEntry
    }
  }
}
