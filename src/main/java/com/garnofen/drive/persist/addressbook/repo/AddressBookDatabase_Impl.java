package com.garnofen.drive.persist.addressbook.repo;

import androidx.room.d;
import androidx.room.g;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.SavedAddressStore;
import app.core.SavedAddressDao;
import app.core.CallbackCheck;
import app.core.RoomCursorQuery;
import app.core.SchemaMigration;
import app.core.SqlDatabase;
import app.core.SqlOpenHelper;
import app.core.TableSchema;

/**
 * Room implementation of the address book store, with one table, saved_address, at schema version
 * 2.
 */
public final class AddressBookDatabase_Impl extends AddressBookDatabase {

    /**
     * Volatile so the double-checked lazy creation in getAddressBookDao publishes a fully built
     * DAO.
     */
    public volatile SavedAddressStore addressBookDao;

    @Override
    public d g() {
        HashMap _tablesMap = new HashMap(0);
        HashMap _viewsMap = new HashMap(0);
        // saved_address is the only table that invalidation tracks.
        return new d(this, _tablesMap, _viewsMap, "saved_address");
    }

    @Override
    public SqlOpenHelper h(androidx.room.a configuration) {
        // Version 2 here must match the schema; the identity hash written below must equal the
        // first hash passed to g.
        g _openCallback = new g(configuration, new g.a(2) {
            @Override
            public void a(SqlDatabase _db) {
                _db.execSql("CREATE TABLE IF NOT EXISTS `saved_address` (`id` TEXT NOT NULL, `alias` TEXT NOT NULL, `location` TEXT NOT NULL, `timeCommitEarly` TEXT, `timeCommitLate` TEXT, `phoneNumber` TEXT, `contactName` TEXT, `notes` TEXT, `referenceWaypoints` TEXT, PRIMARY KEY(`id`))");
                // Room stores the schema identity hash in row 42 of its master table to detect
                // schema changes on open.
                _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42303d194c762ad85ae211b43a255c34')");
            }

            @Override
            public void b(SqlDatabase _db) {
                // Drops the only table, so every saved address is lost before it is recreated.
                _db.execSql("DROP TABLE IF EXISTS `saved_address`");
                // Any registered callback ends in a NullPointerException.
                if (AddressBookDatabase_Impl.this.h != null && AddressBookDatabase_Impl.this.h.size() > 0) {
                    CallbackCheck.verify(AddressBookDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            public void c(SqlDatabase _db) {
                if (AddressBookDatabase_Impl.this.h != null && AddressBookDatabase_Impl.this.h.size() > 0) {
                    CallbackCheck.verify(AddressBookDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            public void d(SqlDatabase _db) {
                // Stores the opened database before the internal setup in t runs.
                AddressBookDatabase_Impl.this.a = _db;
                AddressBookDatabase_Impl.this.t(_db);
                if (AddressBookDatabase_Impl.this.h != null && AddressBookDatabase_Impl.this.h.size() > 0) {
                    CallbackCheck.verify(AddressBookDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            // Intentionally empty.
            @Override
            public void e(SqlDatabase _db) {
            }

            @Override
            public void f(SqlDatabase _db) {
                RoomCursorQuery.prepare(_db);
            }

            @Override
            public g.b g(SqlDatabase _db) {
                // Expected column layout; id is the only primary key column at position 1, and
                // alias and location are the only required columns besides id.
                final HashMap<String, TableSchema.Column> _columnsSavedAddress = new HashMap<String, TableSchema.Column>(9);
                _columnsSavedAddress.put("id", new TableSchema.Column("id", "TEXT", true, 1, null, 1));
                _columnsSavedAddress.put("alias", new TableSchema.Column("alias", "TEXT", true, 0, null, 1));
                _columnsSavedAddress.put("location", new TableSchema.Column("location", "TEXT", true, 0, null, 1));
                _columnsSavedAddress.put("timeCommitEarly", new TableSchema.Column("timeCommitEarly", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("timeCommitLate", new TableSchema.Column("timeCommitLate", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("phoneNumber", new TableSchema.Column("phoneNumber", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("contactName", new TableSchema.Column("contactName", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("notes", new TableSchema.Column("notes", "TEXT", false, 0, null, 1));
                _columnsSavedAddress.put("referenceWaypoints", new TableSchema.Column("referenceWaypoints", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysSavedAddress = new HashSet(0);
                final HashSet _indicesSavedAddress = new HashSet(0);
                final TableSchema _infoSavedAddress = new TableSchema("saved_address", _columnsSavedAddress, _foreignKeysSavedAddress, _indicesSavedAddress);
                final TableSchema _existingSavedAddress = TableSchema.read(_db, "saved_address");
                // Any difference from the on-disk table fails validation and returns both the
                // expected and the found layouts.
                if (!_infoSavedAddress.equals(_existingSavedAddress)) {
                    return new g.b(false, "saved_address(com.garnofen.drive.persist.addressbook.repo.AddressBookEntryRoomEntity).\n"
                            + " Expected:\n" + _infoSavedAddress + "\n"
                            + " Found:\n" + _existingSavedAddress);
                }
                return new g.b(true, null);
            }
        }, "42303d194c762ad85ae211b43a255c34", "9074af308d16b68e7ffd18169d0f6bc0");
        final SqlOpenHelper.Config _sqliteConfig = SqlOpenHelper.Config.builder(configuration.b).name(configuration.c).callback(_openCallback).build();
        final SqlOpenHelper _helper = configuration.a.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List j(Map _autoMigrationSpecs) {
        // There are no automatic migrations.
        return Arrays.asList(new SchemaMigration[0]);
    }

    @Override
    public Set n() {
        // No auto-migration specs are required.
        return new HashSet();
    }

    @Override
    public Map o() {
        final HashMap _typeConvertersMap = new HashMap();
        // Registers the converters the DAO needs.
        _typeConvertersMap.put(SavedAddressStore.class, SavedAddressDao.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public SavedAddressStore getAddressBookDao() {
        // Double-checked locking ensures only one DAO instance is created, even across threads.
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
