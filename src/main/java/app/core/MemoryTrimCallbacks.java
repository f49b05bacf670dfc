/*
 * Lifecycle and memory callbacks in which only onLowMemory does anything: it routes into
 * onTrimMemory with TRIM_MEMORY_UI_HIDDEN, and every other callback, onTrimMemory included, has an
 * empty body.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public final class MemoryTrimCallbacks implements ActivityLifecycleListener, ComponentCallbacks2 {
    @Override public void onActivityCreated(Activity activity) {}
    @Override public void onLowMemory() { onTrimMemory(TRIM_MEMORY_UI_HIDDEN); }
    @Override public void onTrimMemory(int level) {}
    @Override public void onConfigurationChanged(Configuration newConfig) {}
}
