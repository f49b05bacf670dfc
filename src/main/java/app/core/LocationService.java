/*
 * Stateless holder of isMainThread, which compares the calling thread's Looper with the main
 * Looper; a thread with no Looper gets null and so reports false.
 */
package app.core;

import android.content.Context;
import android.os.Looper;

public final class LocationService {

    public LocationService(Context context) {
        // The context is not used.
    }

    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
