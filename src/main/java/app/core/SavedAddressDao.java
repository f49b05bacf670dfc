/*
 * Reads and writes AddressBookEntryRoomEntity rows in the saved_address table through a
 * RoomDatabase. The constructor builds an insert adapter, a delete adapter and a shared delete-all
 * statement once; each write opens a transaction, runs one of them and marks it successful, while
 * getAll maps every row of a full-table query back into entities. All nine columns travel as
 * nullable strings.
 */
package app.core;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

/**
 * Room-style access to the saved_address table. Every write wraps its work in try/finally so the
 * closing endTransaction() runs even when the statement throws.
 */
public final class SavedAddressDao implements SavedAddressStore {
  public final RoomDatabase database;
  /**
   * Binds nine placeholders in the column order of its SQL; INSERT OR REPLACE means a row that
   * clashes on a unique constraint is replaced rather than failing the insert.
   */
  public final EntityInsertionAdapter insertAdapter;
  /**
   * Binds only the id, so a delete removes rows by id alone, whatever the other fields hold.
   */
  public final EntityDeletionOrUpdateAdapter deleteAdapter;
  /**
   * A SharedSQLiteStatement compiles its SQL once and lends it out; each acquire must be matched
   * by a release, as deleteAll does in its finally block.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public SavedAddressDao(RoomDatabase database) {
    this.database = database;
    insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `saved_address` (`id`,`alias`,`location`,`timeCommitEarly`,`timeCommitLate`,`phoneNumber`,`contactName`,`notes`,`referenceWaypoints`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindEntry(statement, (AddressBookEntryRoomEntity) entity);
      }

      public void bindEntry(SupportSQLiteStatement statement, AddressBookEntryRoomEntity entry) {
        // Each nullable field goes through bindNull instead of bindString; index 3 takes
        // getLocationJson, stored in the location column.
        if (entry.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entry.getId());
        }
        if (entry.getAlias() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entry.getAlias());
        }
        if (entry.getLocationJson() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entry.getLocationJson());
        }
        if (entry.getTimeCommitEarly() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entry.getTimeCommitEarly());
        }
        if (entry.getTimeCommitLate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entry.getTimeCommitLate());
        }
        if (entry.getPhoneNumber() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entry.getPhoneNumber());
        }
        if (entry.getContactName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entry.getContactName());
        }
        if (entry.getNotes() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entry.getNotes());
        }
        if (entry.getReferenceWaypoints() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entry.getReferenceWaypoints());
        }
      }
    };
    deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `saved_address` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Object entity) {
        bindEntry(statement, (AddressBookEntryRoomEntity) entity);
      }

      public void bindEntry(SupportSQLiteStatement statement, AddressBookEntryRoomEntity entry) {
        // An entity with a null id binds NULL, and because id = NULL is never true in SQL, such a
        // delete removes no row.
        if (entry.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entry.getId());
        }
      }
    };
    deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM saved_address";
      }
    };
  }

  public static List requiredConverters() {
    // No type converters are needed because every column maps to a String.
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    // Room's check that this blocking call is not made from inside a suspending transaction; each
    // method here runs it first.
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement statement = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      statement.executeUpdateDelete();
      // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
      // rolls the delete back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement returns to the shared pool only after the transaction has ended.
      deleteAllStatement.release(statement);
    }
  }

  @Override
  public void delete(AddressBookEntryRoomEntity entry) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(entry);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(AddressBookEntryRoomEntity... entries) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All entries share one transaction, so a failure on any entry rolls back those before it;
      // an empty call commits an empty transaction.
      insertAdapter.insert(entries);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<AddressBookEntryRoomEntity> getAll() {
    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM saved_address", 0);
    database.assertNotSuspendingTransaction();
    // false and null ask for the cursor without copying it and with no cancellation signal.
    Cursor cursor = DBUtil.query(database, query, false, null);
    List<AddressBookEntryRoomEntity> list;
    try {
      // Column lookups run before any row is read, so a missing column throws here and the finally
      // block still closes the cursor.
      int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      int aliasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alias");
      int locationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "location");
      int timeCommitEarlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeCommitEarly");
      int timeCommitLateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeCommitLate");
      int phoneNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNumber");
      int contactNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "contactName");
      int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
      int referenceWaypointsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "referenceWaypoints");
      list = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        // Each column is null-checked first, so a SQL NULL becomes a null field rather than going
        // through getString.
        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
        String alias = cursor.isNull(aliasIndex) ? null : cursor.getString(aliasIndex);
        String location = cursor.isNull(locationIndex) ? null : cursor.getString(locationIndex);
        String timeCommitEarly = cursor.isNull(timeCommitEarlyIndex) ? null : cursor.getString(timeCommitEarlyIndex);
        String timeCommitLate = cursor.isNull(timeCommitLateIndex) ? null : cursor.getString(timeCommitLateIndex);
        String phoneNumber = cursor.isNull(phoneNumberIndex) ? null : cursor.getString(phoneNumberIndex);
        String contactName = cursor.isNull(contactNameIndex) ? null : cursor.getString(contactNameIndex);
        String notes = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);
        String referenceWaypoints = cursor.isNull(referenceWaypointsIndex) ? null : cursor.getString(referenceWaypointsIndex);
        list.add(new AddressBookEntryRoomEntity(id, alias, location, timeCommitEarly, timeCommitLate, phoneNumber,
            contactName, notes, referenceWaypoints));
      }
    } finally {
      cursor.close();
      // The cursor is closed and the query released back to Room's pool whether or not mapping
      // succeeds.
      query.release();
    }
    return list;
  }
}
