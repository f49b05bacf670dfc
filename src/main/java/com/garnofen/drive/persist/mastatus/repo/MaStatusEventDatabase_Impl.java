package com.garnofen.drive.persist.mastatus.repo;

import androidx.room.d;
import androidx.room.g;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.CallbackCheck;
import app.core.RoomCursorQuery;
import app.core.SchemaMigration;
import app.core.SqlDatabase;
import app.core.SqlOpenHelper;
import app.core.StatusEventDao;
import app.core.StatusEventDaoImpl;
import app.core.TableSchema;

/**
 * Room implementation of the status event store, with one table, ma_status_event, at schema
 * version 1.
 */
public final class MaStatusEventDatabase_Impl extends MaStatusEventDatabase {

    /**
     * Volatile so the double-checked lazy creation publishes a fully built DAO.
     */
    public volatile StatusEventDao maStatusEventDao;

    @Override
    public d g() {
        HashMap _tablesMap = new HashMap(0);
        HashMap _viewsMap = new HashMap(0);
        return new d(this, _tablesMap, _viewsMap, "ma_status_event");
    }

    @Override
    public SqlOpenHelper h(androidx.room.a configuration) {
        // Version 1 here must match the schema; the identity hash below must equal the first hash
        // passed to g.
        g _openCallback = new g(configuration, new g.a(1) {
            @Override
            public void a(SqlDatabase _db) {
                // eventAt is stored as an INTEGER, and all four columns are required.
                _db.execSql("CREATE TABLE IF NOT EXISTS `ma_status_event` (`id` TEXT NOT NULL, `manifestId` TEXT NOT NULL, `maStatusEventJson` TEXT NOT NULL, `eventAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Room keeps the schema identity hash in row 42 to detect schema changes on open.
                _db.execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ff849bf34210383f89466404e05658c')");
            }

            @Override
            public void b(SqlDatabase _db) {
                // Destroys all stored events before the table is recreated.
                _db.execSql("DROP TABLE IF EXISTS `ma_status_event`");
                // Any registered callback ends in a NullPointerException.
                if (MaStatusEventDatabase_Impl.this.h != null && MaStatusEventDatabase_Impl.this.h.size() > 0) {
                    CallbackCheck.verify(MaStatusEventDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            public void c(SqlDatabase _db) {
                if (MaStatusEventDatabase_Impl.this.h != null && MaStatusEventDatabase_Impl.this.h.size() > 0) {
                    CallbackCheck.verify(MaStatusEventDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            public void d(SqlDatabase _db) {
                // Stores the database before the internal setup in t runs.
                MaStatusEventDatabase_Impl.this.a = _db;
                MaStatusEventDatabase_Impl.this.t(_db);
                if (MaStatusEventDatabase_Impl.this.h != null && MaStatusEventDatabase_Impl.this.h.size() > 0) {
                    CallbackCheck.verify(MaStatusEventDatabase_Impl.this.h.get(0));
                    throw null;
                }
            }

            @Override
            public void e(SqlDatabase _db) {
            }

            @Override
            public void f(SqlDatabase _db) {
                RoomCursorQuery.prepare(_db);
            }

            @Override
            public g.b g(SqlDatabase _db) {
                // Expected layout, with id as the only primary key column.
                final HashMap<String, TableSchema.Column> _columnsMaStatusEvent = new HashMap<String, TableSchema.Column>(4);
                _columnsMaStatusEvent.put("id", new TableSchema.Column("id", "TEXT", true, 1, null, 1));
                _columnsMaStatusEvent.put("manifestId", new TableSchema.Column("manifestId", "TEXT", true, 0, null, 1));
                _columnsMaStatusEvent.put("maStatusEventJson", new TableSchema.Column("maStatusEventJson", "TEXT", true, 0, null, 1));
                _columnsMaStatusEvent.put("eventAt", new TableSchema.Column("eventAt", "INTEGER", true, 0, null, 1));
                final HashSet _foreignKeysMaStatusEvent = new HashSet(0);
                final HashSet _indicesMaStatusEvent = new HashSet(0);
                final TableSchema _infoMaStatusEvent = new TableSchema("ma_status_event", _columnsMaStatusEvent, _foreignKeysMaStatusEvent, _indicesMaStatusEvent);
                final TableSchema _existingMaStatusEvent = TableSchema.read(_db, "ma_status_event");
                // A mismatch with the on-disk table fails validation and reports both layouts.
                if (!_infoMaStatusEvent.equals(_existingMaStatusEvent)) {
                    return new g.b(false, "ma_status_event(com.garnofen.drive.persist.mastatus.repo.MaStatusEventRoomEntity).\n"
                            + " Expected:\n" + _infoMaStatusEvent + "\n"
                            + " Found:\n" + _existingMaStatusEvent);
                }
                return new g.b(true, null);
            }
        }, "2ff849bf34210383f89466404e05658c", "1b4d306c38bb22548e08ce8f440be413");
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
        return new HashSet();
    }

    @Override
    public Map o() {
        final HashMap _typeConvertersMap = new HashMap();
        // Registers the converters the DAO needs.
        _typeConvertersMap.put(StatusEventDao.class, StatusEventDaoImpl.emptyEvents());
        return _typeConvertersMap;
    }

    @Override
    public StatusEventDao getMaStatusEventDao() {
        // Double-checked locking ensures only one DAO instance is created.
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
