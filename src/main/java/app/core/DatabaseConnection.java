/*
 * Contract for an open SQLite database. It covers transactions through begin, mark-successful and
 * end calls, compiled statements, and raw, parameterized and cancellable queries. It also provides
 * path, attached-database, read-only and open-state checks. As a Closeable it fits
 * try-with-resources.
 */
package app.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.io.Closeable;
import java.util.List;

public interface DatabaseConnection extends Closeable {
  void beginTransaction();

  void setTransactionSuccessful();

  void endTransaction();

  String getPath();

  void releaseResources();

  Cursor queryWithSignal(SupportSQLiteQuery query, CancellationSignal signal);

  SupportSqliteStatement compileStatement(String sql);

  boolean inTransaction();

  List getAttachedDatabases();

  boolean isReadOnly();

  void execSql(String sql);

  boolean isOpen();

  Cursor queryWithParams(SupportSQLiteQuery query);

  Cursor rawQuery(String sql);
}
