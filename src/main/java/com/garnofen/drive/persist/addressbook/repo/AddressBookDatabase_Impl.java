/*
 * Concrete Room database for the address book, backed by one table, saved_address, at schema
 * version 2. createOpenHelper supplies a delegate that creates, validates and drops that table and
 * stamps the schema identity hash. onOpen then hands each opened connection to the tracker from
 * createInvalidationTracker, so observers hear about writes. clearAllTables empties the table in a
 * transaction before checkpointing and vacuuming, and getAddressBookDao lazily builds one
 * SavedAddressDao that every later caller reuses.
 */
package com.garnofen.drive.persist.addressbook.repo;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.SavedAddressStore;
import app.core.SavedAddressDao;
import java.util.Objects;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

public final class AddressBookDatabase_Impl extends AddressBookDatabase {

    /**
     * Volatile so the unlocked first read in getAddressBookDao sees a fully built DAO published by
     * another thread; null until the first request.
     */
    public volatile SavedAddressStore addressBookDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so there are no shadow tables or views; saved_address is the only
        // table whose writes invalidate observers.
        HashMap _tablesMap = new HashMap(0);
        HashMap _viewsMap = new HashMap(0);
        return new InvalidationTracker(this, _tablesMap, _viewsMap, "saved_address");
    }

    /**
     * On open, Room compares the hash stored in room_master_table with the first hash given after
     * the delegate and falls back to the second; if neither matches, opening fails.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 2 here must match the schema; the identity hash written below must equal the
        // first hash passed to RoomOpenHelper.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Nine TEXT columns with id as the primary key; only id, alias and location are
                // NOT NULL, and onValidateSchema must describe exactly this shape.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_address` (`id` TEXT NOT NULL, `alias` TEXT NOT NULL, `location` TEXT NOT NULL, `timeCommitEarly` TEXT, `timeCommitLate` TEXT, `phoneNumber` TEXT, `contactName` TEXT, `notes` TEXT, `referenceWaypoints` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single master row, so rerunning creation overwrites
                // the stored hash rather than adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42303d194c762ad85ae211b43a255c34')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets a destructive recreation succeed even when the table was never
                // created.
                _db.execSQL("DROP TABLE IF EXISTS `saved_address`");
                // Any registered callback ends in a NullPointerException.
                if (AddressBookDatabase_Impl.this.mCallbacks != null && AddressBookDatabase_Impl.this.mCallbacks.size() > 0) {
                    Objects.requireNonNull(AddressBookDatabase_Impl.this.mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AddressBookDatabase_Impl.this.mCallbacks != null && AddressBookDatabase_Impl.this.mCallbacks.size() > 0) {
                    Objects.requireNonNull(AddressBookDatabase_Impl.this.mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the opened database before internalInitInvalidationTracker runs.
                AddressBookDatabase_Impl.this.mDatabase = _db;
                // Registers invalidation tracking on this connection so later writes to
                // saved_address reach observers.
                AddressBookDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AddressBookDatabase_Impl.this.mCallbacks != null && AddressBookDatabase_Impl.this.mCallbacks.size() > 0) {
                    Objects.requireNonNull(AddressBookDatabase_Impl.this.mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds the expected TableInfo and compares it with the schema SQLite reports for
            // saved_address; any difference in columns, types, nullability or key fails the open,
            // and the message shows both versions.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsSavedAddress = new HashMap<String, TableInfo.Column>(9);
                // Column arguments are name, SQL type, NOT NULL, primary-key position, default and
                // source; id takes position 1, while every other column takes 0.
                _columnsSavedAddress.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsSavedAddress.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, null, 1));
                _columnsSavedAddress.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, 1));
                _columnsSavedAddress.put("timeCommitEarly", new TableInfo.Column("timeCommitEarly", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("timeCommitLate", new TableInfo.Column("timeCommitLate", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("referenceWaypoints", new TableInfo.Column("referenceWaypoints", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysSavedAddress = new HashSet(0);
                final HashSet _indicesSavedAddress = new HashSet(0);
                final TableInfo _infoSavedAddress = new TableInfo("saved_address", _columnsSavedAddress, _foreignKeysSavedAddress, _indicesSavedAddress);
                final TableInfo _existingSavedAddress = TableInfo.read(_db, "saved_address");
                if (!_infoSavedAddress.equals(_existingSavedAddress)) {
                    return new RoomOpenHelper.ValidationResult(false, "saved_address(com.garnofen.drive.persist.addressbook.repo.AddressBookEntryRoomEntity).\n"
                            + " Expected:\n" + _infoSavedAddress + "\n"
                            + " Found:\n" + _existingSavedAddress);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "42303d194c762ad85ae211b43a255c34", "9074af308d16b68e7ffd18169d0f6bc0");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // delete and VACUUM block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // setTransactionSuccessful is reached only if the delete succeeds, so a failing delete
            // is rolled back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `saved_address`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even on failure; the FULL checkpoint then
            // copies the write-ahead log into the main database file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map _autoMigrationSpecs) {
        // No auto-migrations are declared, so this method never applies any, whatever specs are
        // passed.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        // Maps the DAO interface to the converter classes its implementation needs, so Room can
        // check that the builder supplied them.
        _typeConvertersMap.put(SavedAddressStore.class, SavedAddressDao.requiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public SavedAddressStore getAddressBookDao() {
        // Double-checked locking: the unlocked read is the fast path once the DAO exists, and the
        // re-check under the lock keeps two threads from each building one.
        if (addressBookDao != null) {
            return addressBookDao;
        } else {
            synchronized (this) {
                if (addressBookDao == null) {
                    addressBookDao = new SavedAddressDao(this);
                }
                return addressBookDao;
            }
        }
    }
}
