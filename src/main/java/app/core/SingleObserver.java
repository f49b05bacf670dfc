/*
 * Callbacks for a single-value source: subscription, a success value, or an error.
 */
package app.core;

import io.reactivex.disposables.Disposable;

public interface SingleObserver {
    void onSubscribe(Disposable d);

    void onSuccess(Object t);

    void onError(Throwable e);

}
