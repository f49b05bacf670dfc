/*
 * Each lookup reads one content snapshot, scans all of its entries, and tags the result with that
 * snapshot's id.
 */
package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookContent
import com.garnofen.drive.mpp.location.addressbook.AddressBookManager
import com.garnofen.drive.mpp.location.addressbook.lookup.AddressBookLookupResult

/**
 * Searches the address book by text: an entry matches when its name or full address contains the
 * query, ignoring case; the match records where the query was found.
 */
class AddressBookLookup(private val addressBookManager: AddressBookManager) {

    // The content last handed in by update(); the manager's content until then.
    @Volatile
    private var content: AddressBookContent? = null

    fun update(content: AddressBookContent) {
        this.content = content
    }

    fun lookup(query: String): AddressBookLookupResult {
        val content = this.content ?: addressBookManager.getContent()
        val matches = content.entries.mapNotNull { entry ->
            val index = "${entry.alias} ${entry.address.fullAddressOrDefault().orEmpty()}".indexOf(query, ignoreCase = true)
            if (index >= 0) AddressBookLookupMatch(entry, index) else null
        }
        return AddressBookLookupResult(content.contentId, matches)
    }
}
