/*
 * A single-callback listener, called with each newly created activity.
 */
package app.core;

import android.app.Activity;

/**
 * Told when an activity is created (MemoryTrimCallbacks, EmptyActivityCallback).
 */
public interface ActivityLifecycleListener {
    void onActivityCreated(Activity activity);
}
