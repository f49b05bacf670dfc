/*
 * Wraps the system NotificationManager for a context and reports whether the app's notifications
 * are enabled.
 */
package app.core;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public final class NotificationHelper {
    public final Context context;
    public final NotificationManager manager;

    public static final Object sideChannelLock = new Object();

    public static Set enabledPackages = new HashSet<>();
    public static final Object lock = new Object();

    public NotificationHelper(Context context) {
        this.context = context;
        // Looked up once per helper through the "notification" service name.
        this.manager = (NotificationManager) context.getSystemService("notification");
    }

    /**
     * No caching: each call builds a new helper and repeats the service lookup.
     */
    public static NotificationHelper from(Context context) {
        return new NotificationHelper(context);
    }

    public boolean areNotificationsEnabled() {
        int sdkInt = Build.VERSION.SDK_INT;
        return manager.areNotificationsEnabled();
    }
}
