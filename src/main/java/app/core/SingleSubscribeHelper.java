/*
 * Subscribes to a Reaktive Single and returns a SerialDisposable that cancels the subscription
 * when disposed. The optional subscribe handler receives that disposable before subscription, and
 * the upstream disposable is later stored in it. Success and error are delivered only while it is
 * not yet disposed, and delivering either one disposes it, so at most one outcome reaches the
 * handlers. Errors are routed through handleReaktiveError. The mask overload fills in defaults the
 * way Kotlin default arguments do.
 */
package app.core;

import com.badoo.reaktive.base.SubscribeSafeKt;
import com.badoo.reaktive.disposable.Disposable;
import com.badoo.reaktive.disposable.SerialDisposable;
import com.badoo.reaktive.single.Single;
import com.badoo.reaktive.single.SingleObserver;
import com.badoo.reaktive.single.ThreadLocalKt;
import com.badoo.reaktive.utils.HandleSourceErrorKt;

import kotlin.jvm.functions.Function1;

/**
 * Static helpers that subscribe to a Single and route results and errors through optional
 * handlers.
 */
public abstract class SingleSubscribeHelper {

    /**
     * Subscribes to the source with safety mechanisms.
     * Ensures proper disposal and error handling.
     */
    public static final Disposable subscribeSafe(
            Single source,
            boolean threadLocal,
            Function1 onSubscribeHandler,
            Function1 onErrorHandler,
            Function1 onSuccessHandler
    ) {
        SerialDisposable disposable = new SerialDisposable();

        // If the subscribe handler throws, the error goes to the error handler, the disposable is
        // disposed even when that handling rethrows, and the source is never subscribed.
        if (onSubscribeHandler != null) {
            try {
                onSubscribeHandler.invoke(disposable);
            } catch (Throwable error) {
                try {
                    HandleSourceErrorKt.handleReaktiveError(error, onErrorHandler);
                } finally {
                    disposable.dispose();
                }
                return disposable;
            }
        }

        // When threadLocal is true, the source is wrapped with Reaktive's threadLocal before
        // subscribing.
        SubscribeSafeKt.subscribeSafe(threadLocal ? ThreadLocalKt.threadLocal(source) : source, new SingleObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                // Storing the upstream disposable lets disposal of the returned SerialDisposable
                // cancel the subscription.
                disposable.set(d);
            }

            @Override
            public void onSuccess(Object value) {
                Disposable current = disposable;
                // A result that arrives after the caller disposed is dropped.
                if (!current.isDisposed()) {
                    if (onSuccessHandler != null) {
                        try {
                            onSuccessHandler.invoke(value);
                        } catch (Throwable error) {
                            try {
                                // A failure in the success handler is reported without the error
                                // handler, so onErrorHandler never sees it; if reporting rethrows,
                                // the subscription is disposed first.
                                HandleSourceErrorKt.handleReaktiveError(error, null);
                            } catch (Throwable fatal) {
                                current.dispose();
                                throw fatal;
                            }
                        }
                    }
                    current.dispose();
                }
            }

            @Override
            public void onError(Throwable error) {
                Disposable current = disposable;
                Function1 handler = onErrorHandler;
                // The finally clause disposes even when handling the error rethrows.
                if (!current.isDisposed()) {
                    try {
                        HandleSourceErrorKt.handleReaktiveError(error, handler);
                    } finally {
                        current.dispose();
                    }
                }
            }
        });

        return disposable;
    }
    
    /**
     * Overload with default values for optional parameters (mimics Kotlin default parameters).
     */
    public static Disposable subscribeSafe(
            Single source,
            boolean threadLocal,
            Function1 onSubscribeHandler,
            Function1 onErrorHandler,
            Function1 onSuccessHandler,
            int mask,
            Object marker
    ) {
        // Bits 1, 2, 4 and 8 reset threadLocal, the subscribe handler, the error handler and the
        // success handler to false or null; for example, mask 6 clears the subscribe and error
        // handlers and keeps the rest.
        if ((mask & 1) != 0) threadLocal = false;
        if ((mask & 2) != 0) onSubscribeHandler = null;
        if ((mask & 4) != 0) onErrorHandler = null;
        if ((mask & 8) != 0) onSuccessHandler = null;
        
        return subscribeSafe(source, threadLocal, onSubscribeHandler, onErrorHandler, onSuccessHandler);
    }
}
