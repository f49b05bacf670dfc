/*
 * Has no state, and each call returns a new exception, so the result can be thrown or chained
 * without affecting other callers.
 */
package app.core;

import java.util.concurrent.CancellationException;

/** Creates a cancellation exception carrying the given cause. */
public abstract class CancellationUtils {
    public static final CancellationException cancellationWithCause(String message, Throwable cause) {
        CancellationException cancellationException = new CancellationException(message);
        // initCause is allowed here because the message-only constructor leaves the cause unset;
        // calling it a second time on the same exception would throw IllegalStateException.
        cancellationException.initCause(cause);
        return cancellationException;
    }
}
