/*
 * Room database declaration with one accessor for the saved-address store.
 */
package com.garnofen.drive.persist.addressbook.repo;

import androidx.room.RoomDatabase;

import app.core.SavedAddressStore;

public abstract class AddressBookDatabase extends RoomDatabase {
    public abstract SavedAddressStore getAddressBookDao();
}
