package app.core

import com.badoo.reaktive.completable.Completable
import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

/**
 * The device's cache of saved addresses (AddressBookCacheManager): read all, save, delete, replace
 * them all, and when the cache was last refreshed.
 */
interface AddressBookStore {
    fun getAll(): Single<List<AddressBookEntry>>

    fun save(entry: AddressBookEntry): Completable

    fun delete(id: String): Completable

    fun replaceAll(entries: Collection<AddressBookEntry>): Completable

    fun lastUpdated(): Timestamp
}
