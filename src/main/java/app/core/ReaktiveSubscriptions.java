/*
 * Subscribes to a Reaktive Observable with optional callbacks and returns one SerialDisposable
 * that controls the whole subscription. The subscribe callback runs first with that handle. The
 * observer then routes values, completion and errors to the callbacks and disposes the handle
 * after a terminal event. Once the handle is disposed it ignores values and terminal events. The
 * $default variant fills in omitted arguments before delegating.
 */
package app.core;

import com.badoo.reaktive.base.SubscribeSafeKt;
import com.badoo.reaktive.disposable.Disposable;
import com.badoo.reaktive.disposable.SerialDisposable;
import com.badoo.reaktive.observable.Observable;
import com.badoo.reaktive.observable.ObservableObserver;
import com.badoo.reaktive.observable.ThreadLocalKt;
import com.badoo.reaktive.utils.HandleSourceErrorKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ReaktiveSubscriptions {

    /**
     * Bits 1, 2, 4, 8 and 16 of mask reset isThreadLocal to false and the four callbacks to null,
     * in parameter order; marker is not read, so mask 6 drops the subscribe and error callbacks.
     */
    public static /* synthetic */ Disposable subscribeWithCallbacks$default(Observable source, boolean isThreadLocal, Function1 subscribeCallback, Function1 errorCallback, Function0 completeCallback, Function1 nextCallback, int mask, Object marker) {
        if ((mask & 1) != 0) {
            isThreadLocal = false;
        }
        if ((mask & 2) != 0) {
            subscribeCallback = null;
        }
        if ((mask & 4) != 0) {
            errorCallback = null;
        }
        if ((mask & 8) != 0) {
            completeCallback = null;
        }
        if ((mask & 16) != 0) {
            nextCallback = null;
        }
        return subscribeWithCallbacks(source, isThreadLocal, subscribeCallback, errorCallback, completeCallback, nextCallback);
    }

    public static final Disposable subscribeWithCallbacks(Observable source, boolean isThreadLocal, Function1 subscribeCallback, final Function1 errorCallback, final Function0 completeCallback, final Function1 nextCallback) {
        final SerialDisposable subscription = new SerialDisposable();
        // If the subscribe callback throws, the error goes to the error callback, the handle is
        // disposed and the source is never subscribed.
        if (subscribeCallback != null) {
            try {
                subscribeCallback.invoke(subscription);
            } catch (Throwable error) {
                try {
                    HandleSourceErrorKt.handleReaktiveError(error, errorCallback);
                } finally {
                    subscription.dispose();
                }
                return subscription;
            }
        }

        SubscribeSafeKt.subscribeSafe(isThreadLocal ? ThreadLocalKt.threadLocal(source) : source, new ObservableObserver() {

            @Override
            public void onSubscribe(Disposable upstream) {
                // Putting the upstream into the serial handle lets disposal of the returned handle
                // reach the upstream subscription.
                subscription.replace(upstream);
            }

            @Override 
            public void onComplete() {
                Disposable current = subscription;
                Function0 callback = completeCallback;
                if (!current.isDisposed()) {
                    if (callback != null) {
                        // A throwing complete callback is reported with no error callback; if the
                        // reporting itself throws, the handle is disposed before rethrowing, so it
                        // ends disposed either way.
                        try {
                            callback.invoke();
                        } catch (Throwable error) {
                            try {
                                HandleSourceErrorKt.handleReaktiveError(error, null);
                            } catch (Throwable handlerError) {
                                current.dispose();
                                throw handlerError;
                            }
                        }
                    }
                    current.dispose();
                }
            }

            @Override 
            public void onError(Throwable error) {
                Disposable current = subscription;
                Function1 callback = errorCallback;
                if (!current.isDisposed()) {
                    try {
                        // The finally disposes the handle even when the error callback or the
                        // handler throws.
                        HandleSourceErrorKt.handleReaktiveError(error, callback);
                    } finally {
                        current.dispose();
                    }
                }
            }

            @Override 
            public void onNext(Object value) {
                Disposable current = subscription;
                Function1 callback = nextCallback;
                if (!current.isDisposed() && callback != null) {
                    try {
                        // An exception from the next callback is turned into onError, which
                        // disposes the handle, so later values are skipped.
                        callback.invoke(value);
                    } catch (Throwable error) {
                        try {
                            onError(error);
                        } catch (Throwable handlerError) {
                            throw handlerError;
                        }
                    }
                }
            }

        });
        return subscription;
    }

}
