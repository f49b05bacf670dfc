package app.core;

import android.content.Context;
import android.os.Build;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public abstract class VolleyQueues {
    /**
     * Creates a queue with the default network stack and calls {@link NetworkRequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     */
    public static RequestQueue newQueue(Context context) {
        return newQueueWithNetwork(context, /* network= */ null);
    }

    /**
     * Creates a queue and calls {@link NetworkRequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param network An {@link HttpStackBase} to use for the network stack. Pass null to use the
     *     default stack.
     */
    public static RequestQueue newQueueWithNetwork(Context context, BaseHttpStack network) {
        BasicNetwork stack;
        // A null network selects DefaultHttpStack.
        if (network == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            stack = new BasicNetwork(new HurlStack());
        } else {
            stack = new BasicNetwork(network);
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
    public static RequestQueue newQueueWithHttpStack(Context context, Network delegate) {
        // The application context is kept so that the cache supplier does not hold on to the
        // caller's context.
        Context appContext = context.getApplicationContext();

        DiskBasedCache.FileSupplier supplierCache =
                new DiskBasedCache.FileSupplier() {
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

        DiskBasedCache diskBasedCache = new DiskBasedCache(supplierCache);

        RequestQueue queue = new RequestQueue(diskBasedCache, delegate);
        queue.start();
        return queue;
    }
}
