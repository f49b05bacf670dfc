/*
 * Wraps a platform SQLiteStatement. Updates return the affected row count from
 * executeUpdateDelete, and inserts return the new row id from executeInsert, or -1 on failure.
 */
package app.core;

import android.database.sqlite.SQLiteStatement;

public class SqliteStatementWrapper extends SqliteStatementBase implements SupportSqliteStatement {
    public final SQLiteStatement delegate;

    public SqliteStatementWrapper(SQLiteStatement delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public int executeUpdate() {
        return delegate.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return delegate.executeInsert();
    }
}
