package app.core

import android.content.Context
import androidx.room.Room
import com.garnofen.drive.persist.addressbook.repo.AddressBookDatabase
import com.garnofen.drive.persist.mastatus.repo.MaStatusEventDatabase

/**
 * The session's Room databases: the saved addresses and the status events waiting for upload,
 * each in its own file, opened when this is built.
 */
class AppDatabase(context: Context) {
    val addressBookDatabase: AddressBookDatabase =
        Room.databaseBuilder(context, AddressBookDatabase::class.java, "address_book").build()

    val maStatusDatabase: MaStatusEventDatabase =
        Room.databaseBuilder(context, MaStatusEventDatabase::class.java, "ma_status_event").build()
}
