/*
 * Static pass-throughs to Cursor's methods that get and set a list of notification URIs.
 */
package app.core;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.List;

public abstract class CursorCompat {
    public static List getNotificationUris(Cursor cursor) {
        return cursor.getNotificationUris();
    }

    public static void setNotificationUris(Cursor cursor, ContentResolver contentResolver, List list) {
        cursor.setNotificationUris(contentResolver, list);
    }
}
