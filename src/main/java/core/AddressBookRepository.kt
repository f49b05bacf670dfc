/*
 * Reactive access to the stored entries: reads come back as a Single list, and writes as
 * Completables that signal when storage has finished.
 */
package core

import app.core.Timestamp
import com.badoo.reaktive.completable.Completable
import com.badoo.reaktive.single.Single
import com.garnofen.drive.mpp.location.addressbook.AddressBookEntry

/**
 * The device's copy of the driver's address book (RoomAddressBookRepository keeps it in Room).
 */
interface AddressBookRepository {
    /**
     * Returns the whole stored list at once; the interface has no filtered query.
     */
    fun getAll(): Single<List<AddressBookEntry>>

    fun storeSavedAddress(entry: AddressBookEntry): Completable

    /**
     * An entry is removed by its id string, not by passing the entry itself.
     */
    fun deleteSavedAddress(id: String): Completable

    /** Replaces every stored entry with [entries]. */
    fun replaceAll(entries: Collection<AddressBookEntry>): Completable

    /** When the address book was last refreshed from the server. */
    fun getLastRefreshAt(): Timestamp
}
