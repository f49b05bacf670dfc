/*
 * Builds each Room database once, on first read of its property. Room keeps the database under the
 * named file, so renaming a constant opens a new, empty database and leaves the old data behind.
 */
package app.core

import android.content.Context
import androidx.room.Room
import com.garnofen.drive.persist.addressbook.repo.AddressBookDatabase
import com.garnofen.drive.persist.mastatus.repo.MaStatusEventDatabase

/**
 * The app's on-device databases: saved addresses and the status events waiting for upload. Each
 * is opened on first use.
 */
class AppDatabase(private val context: Context) {

    /**
     * by lazy is synchronized by default, so concurrent first reads build only one instance.
     */
    val addressBookDatabase: AddressBookDatabase by lazy {
        Room.databaseBuilder(context, AddressBookDatabase::class.java, ADDRESS_BOOK_DATABASE).build()
    }

    val maStatusDatabase: MaStatusEventDatabase by lazy {
        Room.databaseBuilder(context, MaStatusEventDatabase::class.java, MA_STATUS_DATABASE).build()
    }

    companion object {
        /**
         * These are the on-device file names of the two databases.
         */
        const val ADDRESS_BOOK_DATABASE = "address_book.db"
        const val MA_STATUS_DATABASE = "ma_status_event.db"
    }
}
