package app.core;

import com.badoo.reaktive.base.SubscribeSafeKt;
import com.badoo.reaktive.observable.ThreadLocalKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public abstract class ReaktiveSubscriptions {

    /**
     * Each bit of mask resets the matching argument to its default, from bit 1 for isThreadLocal
     * through bit 16 for nextCallback.
     */
    public static /* synthetic */ Subscription subscribeWithCallbacks$default(ObservableSource source, boolean isThreadLocal, Function1 subscribeCallback, Function1 errorCallback, Function0 completeCallback, Function1 nextCallback, int mask, Object marker) {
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

    /**
     * Subscribes with optional callbacks and returns a subscription that is disposed after
     * completion or error.
     */
    public static final Subscription subscribeWithCallbacks(ObservableSource source, boolean isThreadLocal, Function1 subscribeCallback, final Function1 errorCallback, final Function0 completeCallback, final Function1 nextCallback) {
        final SerialSubscription subscription = new SerialSubscription();
        // If the subscribe callback throws, the error is routed to errorCallback and the source is
        // never subscribed.
        if (subscribeCallback != null) {
            try {
                subscribeCallback.invoke(subscription);
            } catch (Throwable error) {
                try {
                    ErrorHandler.handle(error, errorCallback);
                } finally {
                    subscription.dispose();
                }
                return subscription;
            }
        }

        SubscribeSafeKt.a(isThreadLocal ? ThreadLocalKt.a(source) : source, new SubscriptionObserver() {

            @Override
            public void onSubscribe(Subscription upstream) {
                subscription.replace(upstream);
            }

            @Override 
            public void onComplete() {
                // Terminal events after disposal are ignored. The subscription is disposed after
                // the callback even if handling its error throws.
                Subscription current = subscription;
                Function0 callback = completeCallback;
                if (!current.isDisposed()) {
                    if (callback != null) {
                        try {
                            callback.invoke();
                        } catch (Throwable error) {
                            try {
                                ErrorHandler.handle$default(error, null, 2, null);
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
                Subscription current = subscription;
                Function1 callback = errorCallback;
                if (!current.isDisposed()) {
                    try {
                        ErrorHandler.handle(error, callback);
                    } finally {
                        current.dispose();
                    }
                }
            }

            @Override 
            public void onNext(Object value) {
                Subscription current = subscription;
                Function1 callback = nextCallback;
                if (!current.isDisposed() && callback != null) {
                    try {
                        callback.invoke(value);
                    } catch (Throwable error) {
                        // An exception from nextCallback is turned into onError, which disposes
                        // the subscription.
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
