package app.core;

import com.badoo.reaktive.base.SubscribeSafeKt;
import com.badoo.reaktive.single.ThreadLocalKt;

import kotlin.jvm.functions.Function1;

/**
 * Static helpers that subscribe to a SingleSource and route results and errors through optional
 * handlers.
 */
public abstract class SingleSubscribeHelper {

    /**
     * Subscribes to the source with safety mechanisms.
     * Ensures proper disposal and error handling.
     */
    public static final Disposable subscribeSafe(
            SingleSource source,
            boolean threadLocal,
            Function1 onSubscribeHandler,
            Function1 onErrorHandler,
            Function1 onSuccessHandler
    ) {
        // Created first so onSubscribeHandler can receive it before the upstream subscription
        // exists.
        SwappableDisposable disposable = new SwappableDisposable();

        if (onSubscribeHandler != null) {
            try {
                onSubscribeHandler.invoke(disposable);
            } catch (Throwable error) {
                try {
                    ErrorHandler.handleError(error, onErrorHandler);
                } finally {
                    disposable.dispose();
                }
                return disposable;
            }
        }

        SubscribeSafeKt.subscribeSafe(threadLocal ? ThreadLocalKt.threadLocal(source) : source, new SingleEmitter() {
            @Override
            public void onSubscribe(Disposable d) {
                // The real upstream disposable is swapped in here, so disposing the returned
                // handle cancels the subscription.
                disposable.setCurrent(d);
            }

            @Override
            public void onSuccess(Object value) {
                Disposable current = disposable;
                // A value that arrives after disposal is dropped without calling any handler.
                if (!current.isDisposed()) {
                    if (onSuccessHandler != null) {
                        try {
                            onSuccessHandler.invoke(value);
                        } catch (Throwable error) {
                            try {
                                ErrorHandler.handleErrorDefault(error, null, 2, null);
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
                if (!current.isDisposed()) {
                    try {
                        ErrorHandler.handleError(error, handler);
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
            SingleSource source,
            boolean threadLocal,
            Function1 onSubscribeHandler,
            Function1 onErrorHandler,
            Function1 onSuccessHandler,
            int mask,
            Object marker
    ) {
        if ((mask & 1) != 0) threadLocal = false;
        if ((mask & 2) != 0) onSubscribeHandler = null;
        if ((mask & 4) != 0) onErrorHandler = null;
        if ((mask & 8) != 0) onSuccessHandler = null;
        
        return subscribeSafe(source, threadLocal, onSubscribeHandler, onErrorHandler, onSuccessHandler);
    }
}
