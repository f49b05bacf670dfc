/*
 * Combines address book matches with place lookup results according to a MixOption. merge turns
 * each matching entry into an AddressInfo and drops the lookup places that share a reference with
 * an entry. It then puts the entries before or after the remaining places, and LOOKUP_ONLY skips
 * all of this.
 */
package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry
import com.garnofen.drive.mpp.location.addressbook.lookup.AddressBookLookupResult
import com.garnofen.drive.mpp.location.places.PlaceType

/** Where address book matches go among a place lookup's results. */
enum class MixOption {
    ADDRESS_BOOK_FIRST,
    ADDRESS_BOOK_LAST,
    LOOKUP_ONLY,
}

/** The driver's choice of how address book matches join place suggestions. */
interface MixerSettings {
    fun mixOption(): MixOption
}

/**
 * Joins the address book entries that match a query to a place lookup's results. An entry shows
 * its alias over its address and keeps its waypoint's geocoder reference, so a place the lookup
 * also found is listed once, as the saved entry; the earliest matches come first.
 */
object LookupMerger {
    fun merge(lookup: LookupResult, addressBook: AddressBookLookupResult, option: MixOption): LookupResult {
        // Returns the lookup itself, unchanged; the address book is ignored.
        if (option == MixOption.LOOKUP_ONLY) return lookup
        // sortedBy is stable, so entries with equal match indexes keep the address book's order.
        // Indexes 2, 0, 2 give the 0 entry first, then both 2 entries as given.
        val saved = addressBook.entries.sortedBy { it.matchFoundAtIndex }.map { toAddressInfo(it.addressBookEntry) }
        val savedReferences = saved.map { it.locationReference }.toSet()
        val places = lookup.results.filterNot { it.locationReference in savedReferences }
        val results = if (option == MixOption.ADDRESS_BOOK_FIRST) saved + places else places + saved
        // copy keeps the lookup's params, error and remaining count; only the list changes.
        return lookup.copy(results = results)
    }

    private fun toAddressInfo(entry: AddressBookEntry): AddressInfo {
        // An entry with no address gets an empty string as both secondary and description.
        val address = entry.waypoint.address?.fullAddressOrDefault().orEmpty()
        return AddressInfo(
            primary = entry.alias,
            secondary = address,
            description = address,
            source = entry.waypoint.geocodeSource,
            id = entry.waypoint.geocoderExternalId,
            type = setOf(PlaceType.STREET_ADDRESS),
            distance = null,
        )
    }
}
