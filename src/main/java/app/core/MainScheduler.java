/*
 * Lazily creates one process-wide executor that runs its tasks on a handler for the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ScheduledExecutorService;

public abstract class MainScheduler {
    public static volatile ScheduledExecutorService executor;

    public static ScheduledExecutorService getExecutor() {
        ScheduledExecutorService result;
        if (executor != null) {
            result = executor;
        }
        else {
            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // second null check inside it keeps two threads from each creating an executor.
            synchronized(MainScheduler.class) {
                if (executor == null) {
                    executor = androidx.camera.core.impl.utils.executor.CameraXExecutors.newHandlerExecutor(new Handler(Looper.getMainLooper()));
                }

                result = executor;
            }

            return result;
        }

        return result;
    }

}
