package app.core;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Adds a count and a time in milliseconds to SupportSQLiteProgram.
 */
public interface SupportSqliteStatement extends SupportSQLiteProgram {
  public int getCount();

  public long getTimeMillis();
}
