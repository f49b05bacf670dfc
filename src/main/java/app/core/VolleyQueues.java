package app.core;

import android.content.Context;
import android.os.Build;

import java.io.File;

public abstract class VolleyQueues {
    /**
     * Creates a queue with the default network stack and calls {@link NetworkRequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     */
    public static NetworkRequestQueue newQueue(Context context) {
        return newQueueWithNetwork(context, /* network= */ null);
    }

    /**
     * Creates a queue and calls {@link NetworkRequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param network An {@link HttpStackBase} to use for the network stack. Pass null to use the
     *     default stack.
     */
    public static NetworkRequestQueue newQueueWithNetwork(Context context, HttpStackBase network) {
        StackNetwork stack;
        // A null network selects DefaultHttpStack.
        if (network == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            stack = new StackNetwork(new DefaultHttpStack());
        } else {
            stack = new StackNetwork(network);
        }

        return newQueueWithHttpStack(context, stack);
    }

    /**
     * Creates a queue with a disk cache in the "volley" cache dir and calls
     * {@link NetworkRequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param delegate A {@link NetworkClient} to use for the network.
     */
    public static NetworkRequestQueue newQueueWithHttpStack(Context context, NetworkClient delegate) {
        // The application context is kept so that the cache supplier does not hold on to the
        // caller's context.
        Context appContext = context.getApplicationContext();

        DiskCache.DirectorySupplier supplierCache =
                new DiskCache.DirectorySupplier() {
                    public File cacheDir = null;

                    @Override
                    public File get() {
                        // Resolved on the first get() and reused afterwards. The path is not
                        // computed until the cache asks for it.
                        if (cacheDir == null) {
                            cacheDir = new File(appContext.getCacheDir(), "volley");
                        }
                        return cacheDir;
                    }
                };

        DiskCache diskBasedCache = new DiskCache(supplierCache);

        NetworkRequestQueue queue = new NetworkRequestQueue(diskBasedCache, delegate);
        queue.start();
        return queue;
    }
}
