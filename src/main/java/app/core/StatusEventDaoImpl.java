/*
 * Room DAO for the ma_status_event table, which holds id, manifestId, a text column
 * maStatusEventJson and a numeric eventAt. Writes run inside a database transaction through insert
 * and delete statements built once in the constructor and reused. Reads run a pooled query and map
 * each cursor row into a MaStatusEvent2. Each query method checks that it is not running inside a
 * suspending transaction before it touches the database.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StatusEventDaoImpl implements StatusEventDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<MaStatusEvent2> insertAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteOlderStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public StatusEventDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE means an event whose id already exists overwrites the stored row
        // instead of failing.
        this.insertAdapter = new EntityInsertionAdapter<MaStatusEvent2>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ma_status_event` (`id`,`manifestId`,`maStatusEventJson`,`eventAt`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MaStatusEvent2 entity) {
                // Placeholders are 1-based and follow the column order of the insert; null strings
                // are bound as SQL NULL, while eventAt is a primitive long and is always bound.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getManifestId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getManifestId());
                }
                if (entity.getMaStatusEventJson() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getMaStatusEventJson());
                }
                statement.bindLong(4, entity.getEventAt());
            }
        };
        // Shared statements are compiled once, handed out by acquire and returned by release, so
        // the delete methods can reuse them.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ma_status_event WHERE id = ?";
            }
        };
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ma_status_event WHERE eventAt < ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ma_status_event";
            }
        };
    }

    @Override
    public void insertAll(final MaStatusEvent2... events) {
        // All events in one call are inserted in a single transaction, so either every row is
        // written or, if any insert throws, none are committed.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(events);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteById(final String s) {
        this.database.assertNotSuspendingTransaction();
        // Releasing in finally, after the transaction ends, lets the next acquire reuse this
        // compiled statement rather than prepare a new one.
        final SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        // A null id binds NULL, and since id = NULL is never true in SQL, no row is deleted.
        if (s == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, s);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(statement);
        }
    }

    @Override
    public void deleteOlderThan(final long n) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteOlderStatement.acquire();
        // Removes rows whose eventAt is strictly less than n; a row equal to n is kept.
        statement.bindLong(1, n);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.deleteOlderStatement.release(statement);
        }
    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // Deletes every row of the table with no filter.
        final SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        }
        finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    /**
     * No Room type converters are needed because all columns are plain strings or a long.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<MaStatusEvent2> getByManifestId(final String s) {
        // Pooled query with one argument; it is released in the finally block together with the
        // cursor.
        final RoomSQLiteQuery f = RoomSQLiteQuery.acquire("SELECT * FROM ma_status_event WHERE manifestId = ?", 1);
        // Passing null binds NULL, which matches no rows, so an empty list is returned.
        if (s == null) {
            f.bindNull(1);
        }
        else {
            f.bindString(1, s);
        }
        this.database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor b = DBUtil.query(this.database, f, false, null);
        try {
            // Column positions are looked up by name once before the loop; a missing column
            // throws.
            final int e = CursorUtil.getColumnIndexOrThrow(b, "id");
            final int e2 = CursorUtil.getColumnIndexOrThrow(b, "manifestId");
            final int e3 = CursorUtil.getColumnIndexOrThrow(b, "maStatusEventJson");
            final int e4 = CursorUtil.getColumnIndexOrThrow(b, "eventAt");
            // Sized from the row count so the list need not grow while rows are added.
            final ArrayList list = new ArrayList<MaStatusEvent2>(b.getCount());
            while (b.moveToNext()) {
                String string;
                // Each nullable text column is checked with isNull and mapped to a Java null
                // before getString.
                if (b.isNull(e)) {
                    string = null;
                }
                else {
                    string = b.getString(e);
                }
                String string2;
                if (b.isNull(e2)) {
                    string2 = null;
                }
                else {
                    string2 = b.getString(e2);
                }
                String string3;
                if (b.isNull(e3)) {
                    string3 = null;
                }
                else {
                    string3 = b.getString(e3);
                }
                list.add(new MaStatusEvent2(string, string2, string3, b.getLong(e4)));
            }
            return (List<MaStatusEvent2>)list;
        }
        finally {
            // Closing the cursor and releasing the query run even when mapping throws.
            b.close();
            f.release();
        }
    }

    @Override
    public List<MaStatusEvent2> getAll() {
        // Same mapping as getByManifestId, but over every row and with no argument bound.
        final RoomSQLiteQuery f = RoomSQLiteQuery.acquire("SELECT * FROM ma_status_event", 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor b = DBUtil.query(this.database, f, false, null);
        try {
            final int e = CursorUtil.getColumnIndexOrThrow(b, "id");
            final int e2 = CursorUtil.getColumnIndexOrThrow(b, "manifestId");
            final int e3 = CursorUtil.getColumnIndexOrThrow(b, "maStatusEventJson");
            final int e4 = CursorUtil.getColumnIndexOrThrow(b, "eventAt");
            final ArrayList list = new ArrayList<MaStatusEvent2>(b.getCount());
            while (b.moveToNext()) {
                String string;
                if (b.isNull(e)) {
                    string = null;
                }
                else {
                    string = b.getString(e);
                }
                String string2;
                if (b.isNull(e2)) {
                    string2 = null;
                }
                else {
                    string2 = b.getString(e2);
                }
                String string3;
                if (b.isNull(e3)) {
                    string3 = null;
                }
                else {
                    string3 = b.getString(e3);
                }
                list.add(new MaStatusEvent2(string, string2, string3, b.getLong(e4)));
            }
            return (List<MaStatusEvent2>)list;
        }
        finally {
            b.close();
            f.release();
        }
    }
}
