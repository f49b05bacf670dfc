/*
 * Keeps a static map of shared instances. Both static methods take the class lock, so a lookup and
 * a clear never overlap. getInstance refuses to run on the main thread.
 */
package app.core;

import android.content.Context;
import android.os.StrictMode;

import java.util.Iterator;
import java.util.Map;

public abstract class SharedInstanceCache implements FlagSource {
    public static final Map instances = new androidx.collection.ArrayMap();

    public static SharedInstanceCache getInstance(Context context, String name) {
        if (ThreadChecks.isMainThread()) {
            throw null;
        }
        synchronized (SharedInstanceCache.class) {
            MapLayerValidator.validate(instances.get(null));
            // The previous thread policy is restored in finally, so the relaxed disk-read policy
            // never outlives this block.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
            try {
                // always ends in a NullPointerException
                throw null;
            } finally {
                StrictMode.setThreadPolicy(threadPolicy);
            }
        }
    }

    public static synchronized void clearInstances() {
        Map map = instances;
        Iterator it = map.values().iterator();
        if (it.hasNext()) {
            MapLayerValidator.validate(it.next());
            throw null;
        }
        map.clear();
    }
}
