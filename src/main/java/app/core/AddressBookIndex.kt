/*
 * Only the count matters: contents of equal size share an index, and an empty book gives 0.
 */
package app.core

import com.garnofen.drive.mpp.location.addressbook.AddressBookContent

/**
 * Where an address book stands in size: the number of entries it holds.
 */
object AddressBookIndex {
    fun indexOf(content: AddressBookContent): Int = content.entries.size
}
