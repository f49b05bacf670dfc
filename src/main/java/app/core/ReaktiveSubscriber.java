/*
 * Subscribes to a Reaktive Completable with optional callbacks and returns a SerialDisposable that
 * cancels the subscription. The source's disposable is swapped into that handle when the source
 * subscribes. Each terminal event runs its callback only if the handle isn't disposed yet and then
 * disposes it, so later terminal events are ignored.
 */
package app.core;

import com.badoo.reaktive.base.SubscribeSafeKt;
import com.badoo.reaktive.completable.Completable;
import com.badoo.reaktive.completable.CompletableObserver;
import com.badoo.reaktive.disposable.Disposable;
import com.badoo.reaktive.disposable.SerialDisposable;
import com.badoo.reaktive.utils.HandleSourceErrorKt;
import com.badoo.reaktive.completable.ThreadLocalKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ReaktiveSubscriber {
    public static final Disposable subscribe(
            Completable observable,
            boolean z,
            Function1 onSubscribe,
            Function1 onError,
            Function0 onComplete
    ) {
        SerialDisposable disposable = new SerialDisposable();
        // onSubscribe gets the handle before the source is subscribed; if it throws, the error
        // goes through handleReaktiveError with onError, the handle is disposed and the source is
        // never subscribed.
        if (onSubscribe != null) {
            try {
                onSubscribe.invoke(disposable);
            } catch (Throwable th) {
                try {
                    HandleSourceErrorKt.handleReaktiveError(th, onError);
                } finally {
                    disposable.dispose();
                }
                return disposable;
            }
        }
        // With z set, the source is wrapped by threadLocal before subscribing.
        SubscribeSafeKt.subscribeSafe(z ? ThreadLocalKt.threadLocal(observable) : observable, new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable subscription) {
                // Stores the source's disposable in the returned handle, so disposing the handle
                // reaches the source.
                disposable.replace(subscription);
            }

            @Override
            public void onComplete() {
                Disposable resource = disposable;
                Function0 function0 = onComplete;
                if (!resource.isDisposed()) {
                    if (function0 != null) {
                        try {
                            function0.invoke();
                        } catch (Throwable th) {
                            try {
                                // A failure inside onComplete goes to handleReaktiveError with no
                                // handler, not to onError; if that call throws too, the handle is
                                // disposed before the error is rethrown.
                                HandleSourceErrorKt.handleReaktiveError(th, null);
                            } catch (Throwable th2) {
                                resource.dispose();
                                throw th2;
                            }
                        }
                    }
                    // Disposal after the callback marks the subscription finished, so a later
                    // onError is skipped.
                    resource.dispose();
                }
            }

            @Override
            public void onError(Throwable th) {
                Disposable resource = disposable;
                Function1 function1 = onError;
                if (!resource.isDisposed()) {
                    try {
                        // The finally block disposes the handle even when the error handler
                        // throws.
                        HandleSourceErrorKt.handleReaktiveError(th, function1);
                    } finally {
                        resource.dispose();
                    }
                }
            }
        });
        return disposable;
    }

    /**
     * Default-argument bridge: bits 1, 2, 4 and 8 of i reset z to false and onSubscribe, onError
     * and onComplete to null. For example, i = 6 clears onSubscribe and onError and keeps the
     * rest; obj is unused.
     */
    public static Disposable subscribe(
            Completable observable, boolean z, Function1 onSubscribe, Function1 onError, Function0 onComplete, int i, Object obj) {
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
