package app.core;

import com.badoo.reaktive.base.SubscribeSafeKt;
import com.badoo.reaktive.completable.ThreadLocalKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Subscribes to a completable, and returns a disposable that can be handed out before the upstream
 * subscription exists.
 */
public abstract class ReaktiveSubscriber {
    public static final DisposableResource subscribe(
            CompletableStream observable,
            boolean z,
            Function1 onSubscribe,
            Function1 onError,
            Function0 onComplete
    ) {
        SwappableDisposable disposable = new SwappableDisposable();
        // If onSubscribe throws, the error goes to onError, the subscription is disposed, and the
        // source is never subscribed.
        if (onSubscribe != null) {
            try {
                onSubscribe.invoke(disposable);
            } catch (Throwable th) {
                try {
                    ErrorHandler.handle(th, onError);
                } finally {
                    disposable.dispose();
                }
                return disposable;
            }
        }
        SubscribeSafeKt.subscribeSafe(z ? ThreadLocalKt.threadLocal(observable) : observable, new CompletableCallbacks() {
            @Override
            public void onSubscribe(DisposableResource subscription) {
                // Swaps in the real upstream subscription, so that disposing the returned handle
                // cancels it.
                disposable.replace(subscription);
            }

            @Override
            public void onComplete() {
                DisposableResource resource = disposable;
                Function0 function0 = onComplete;
                // Once disposed, terminal events are ignored. Disposing after the callback makes
                // complete and error fire at most once.
                if (!resource.isDisposed()) {
                    if (function0 != null) {
                        try {
                            function0.invoke();
                        } catch (Throwable th) {
                            try {
                                ErrorHandler.handle$default(th, null, 2, null);
                            } catch (Throwable th2) {
                                resource.dispose();
                                throw th2;
                            }
                        }
                    }
                    resource.dispose();
                }
            }

            @Override
            public void onError(Throwable th) {
                DisposableResource resource = disposable;
                Function1 function1 = onError;
                if (!resource.isDisposed()) {
                    try {
                        ErrorHandler.handle(th, function1);
                    } finally {
                        resource.dispose();
                    }
                }
            }
        });
        return disposable;
    }

    /**
     * Mask bits 1, 2, 4 and 8 reset z and the three callbacks to false or null.
     */
    public static DisposableResource subscribe(
            CompletableStream observable, boolean z, Function1 onSubscribe, Function1 onError, Function0 onComplete, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        if ((i & 2) != 0) {
            onSubscribe = null;
        }
        if ((i & 4) != 0) {
            onError = null;
        }
        if ((i & 8) != 0) {
            onComplete = null;
        }
        return subscribe(observable, z, onSubscribe, onError, onComplete);
    }
}
