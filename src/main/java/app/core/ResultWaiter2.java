package app.core;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

/**
 * The pending result of an operation, delivered to a callback or awaited with a timeout.
 */
public abstract class ResultWaiter2 {

    /** Callback for when a {@link ResultWaiter2} has its result. */
    public interface ResultCallback {

        /** Called with the status of the result. */
        void onResult(Status status);
    }

    /**
     * Waits for the result, at most the given timeout, and returns it.
     */
    public abstract Result awaitResult(long timeout, TimeUnit unit);

    /**
     * Sets a callback to be executed when the result is ready.
     */
    public abstract void addCallback(ResultCallback callback);
}
