package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

/**
 * Result for address book lookup which contains the matched record and the index at which
 * the match was found.
 */
data class AddressBookLookupMatch(

    /**
     * Matched record.
     */
    val addressBookEntry: AddressBookEntry,

    /**
     * Index at which the match was found.
     */
    val matchFoundAtIndex: Int,
)
