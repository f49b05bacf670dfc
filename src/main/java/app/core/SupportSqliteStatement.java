package app.core;

/**
 * Adds a count and a time in milliseconds to StatementBase.
 */
public interface SupportSqliteStatement extends StatementBase {
  public int getCount();

  public long getTimeMillis();
}
