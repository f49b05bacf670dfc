/*
 * Concrete Room database holding one table, ma_status_event, at schema version 1. createOpenHelper
 * supplies the delegate that creates, validates and drops that table and stamps the identity hash.
 * onOpen passes each opened connection to the tracker from createInvalidationTracker, so observers
 * of ma_status_event learn of writes. clearAllTables deletes every row in a transaction, then
 * checkpoints and vacuums, and getMaStatusEventDao lazily builds one StatusEventDaoImpl that all
 * callers reuse.
 */
package com.garnofen.drive.persist.mastatus.repo;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.util.Objects;
import androidx.room.util.DBUtil;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import app.core.StatusEventDao;
import app.core.StatusEventDaoImpl;
import androidx.room.util.TableInfo;

public final class MaStatusEventDatabase_Impl extends MaStatusEventDatabase {

    /**
     * Volatile so threads that skip the lock still see a fully constructed DAO; stays null until
     * getMaStatusEventDao is first called.
     */
    public volatile StatusEventDao maStatusEventDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap _tablesMap = new HashMap(0);
        HashMap _viewsMap = new HashMap(0);
        // No shadow tables or views are passed, so only writes to ma_status_event invalidate
        // observers.
        return new InvalidationTracker(this, _tablesMap, _viewsMap, "ma_status_event");
    }

    /**
     * When opening, Room reads the stored hash and accepts it only if it equals the first or
     * second hash passed after the delegate; otherwise the open fails.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
        // Version 1 here must match the schema; the identity hash below must equal the first hash
        // passed to RoomOpenHelper.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Four NOT NULL columns: text id as primary key, manifestId, the JSON payload, and
                // eventAt stored as INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ma_status_event` (`id` TEXT NOT NULL, `manifestId` TEXT NOT NULL, `maStatusEventJson` TEXT NOT NULL, `eventAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stamped here is what the open-time identity check later reads back from
                // room_master_table.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ff849bf34210383f89466404e05658c')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `ma_status_event`");
                // Any registered callback ends in a NullPointerException.
                if (MaStatusEventDatabase_Impl.this.mCallbacks != null && MaStatusEventDatabase_Impl.this.mCallbacks.size() > 0) {
                    Objects.requireNonNull(MaStatusEventDatabase_Impl.this.mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (MaStatusEventDatabase_Impl.this.mCallbacks != null && MaStatusEventDatabase_Impl.this.mCallbacks.size() > 0) {
                    Objects.requireNonNull(MaStatusEventDatabase_Impl.this.mCallbacks.get(0));
                    throw null;
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the database before internalInitInvalidationTracker runs.
                MaStatusEventDatabase_Impl.this.mDatabase = _db;
                MaStatusEventDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MaStatusEventDatabase_Impl.this.mCallbacks != null && MaStatusEventDatabase_Impl.this.mCallbacks.size() > 0) {
                    Objects.requireNonNull(MaStatusEventDatabase_Impl.this.mCallbacks.get(0));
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

            // The expected schema must mirror createAllTables exactly: for example, if eventAt
            // were TEXT there but INTEGER here, every open would fail validation with both table
            // descriptions in the message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsMaStatusEvent = new HashMap<String, TableInfo.Column>(4);
                _columnsMaStatusEvent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsMaStatusEvent.put("manifestId", new TableInfo.Column("manifestId", "TEXT", true, 0, null, 1));
                _columnsMaStatusEvent.put("maStatusEventJson", new TableInfo.Column("maStatusEventJson", "TEXT", true, 0, null, 1));
                // eventAt is the only INTEGER column; all four columns are required, and only id
                // has primary-key position 1.
                _columnsMaStatusEvent.put("eventAt", new TableInfo.Column("eventAt", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysMaStatusEvent = new HashSet(0);
                final HashSet _indicesMaStatusEvent = new HashSet(0);
                final TableInfo _infoMaStatusEvent = new TableInfo("ma_status_event", _columnsMaStatusEvent, _foreignKeysMaStatusEvent, _indicesMaStatusEvent);
                final TableInfo _existingMaStatusEvent = TableInfo.read(_db, "ma_status_event");
                if (!_infoMaStatusEvent.equals(_existingMaStatusEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "ma_status_event(com.garnofen.drive.persist.mastatus.repo.MaStatusEventRoomEntity).\n"
                            + " Expected:\n" + _infoMaStatusEvent + "\n"
                            + " Found:\n" + _existingMaStatusEvent);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2ff849bf34210383f89466404e05658c", "1b4d306c38bb22548e08ce8f440be413");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Rejects main-thread calls unless the builder allowed them, because the delete and VACUUM
        // block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The row delete commits only if setTransactionSuccessful is reached; otherwise
            // endTransaction rolls it back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ma_status_event`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the delete throws; the FULL checkpoint that follows moves the logged
            // changes into the main file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM is illegal inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public List getAutoMigrations(Map _autoMigrationSpecs) {
        // Returns an empty list, so no schema change is ever applied by auto-migration.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map getRequiredTypeConverters() {
        final HashMap _typeConvertersMap = new HashMap();
        // Keys the converter list by DAO interface so Room can confirm that each required
        // converter was provided when the database was built.
        _typeConvertersMap.put(StatusEventDao.class, StatusEventDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public StatusEventDao getMaStatusEventDao() {
        // The unlocked check returns the cached DAO quickly; the re-check inside synchronized
        // makes sure only one StatusEventDaoImpl is ever stored.
        if (maStatusEventDao != null) {
            return maStatusEventDao;
        } else {
            synchronized (this) {
                if (maStatusEventDao == null) {
                    maStatusEventDao = new StatusEventDaoImpl(this);
                }
                return maStatusEventDao;
            }
        }
    }
}
