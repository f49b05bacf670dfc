/*
 * Static pass-throughs to SQLiteDatabase and SQLiteOpenHelper for deleting a database file,
 * running a raw query with a custom cursor factory and cancellation signal, and reading or setting
 * write-ahead logging.
 */
package app.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.CancellationSignal;

import java.io.File;

public abstract class SqliteCompat {
    public static boolean deleteDatabase(File file) {
        return SQLiteDatabase.deleteDatabase(file);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs,
	    String editTable, CancellationSignal cancellationSignal,
		SQLiteDatabase.CursorFactory cursorFactory) {
	    
	// rawQueryWithFactory takes the cursor factory first, so the arguments are reordered here.
	return db.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable, cancellationSignal);
    }

    public static boolean isWriteAheadLoggingEnabled(SQLiteDatabase db) {
	return db.isWriteAheadLoggingEnabled();
    }

    public static void setWriteAheadLoggingEnabled(SQLiteOpenHelper helper, boolean z) {
        helper.setWriteAheadLoggingEnabled(z);
    }
}
