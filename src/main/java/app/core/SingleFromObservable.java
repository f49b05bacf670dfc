/*
 * Counts the items an observable source emits and delivers the total as a Single. ToSingleObserver
 * raises a counter on each onNext, and on completion it emits the count boxed as a Long. Errors
 * pass straight through. fuseToObservable lets an Observable chain get the same count from an
 * ObservableCount over the same source.
 */
package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableCount;
import io.reactivex.plugins.RxJavaPlugins;

public final class SingleFromObservable extends Single
        implements FuseToObservable
{
    public final ObservableSource source;

    public SingleFromObservable(ObservableSource source) {
        this.source = source;
    }

    @Override
    public Observable fuseToObservable() {
        // onAssembly runs any registered RxJava assembly hook on the new ObservableCount before it
        // is returned.
        return RxJavaPlugins.onAssembly(new ObservableCount(source));
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        source.subscribe(new ToSingleObserver(observer));
    }

    public static final class ToSingleObserver
            implements Observer, Disposable
    {

        public final SingleObserver downstream;

        public Disposable upstream;

        /**
         * Only onNext and onComplete touch count, and under the Observable contract the source
         * calls them one at a time. Three onNext calls followed by onComplete deliver 3L, and an
         * empty source delivers 0L.
         */
        public long count;

        public ToSingleObserver(SingleObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate keeps only the first Disposable; a second one is disposed and reported
            // instead of replacing it.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(Object t) {
            count++;
        }

        @Override
        public void onError(Throwable t) {
            // Setting upstream to DISPOSED on termination makes isDisposed report true afterwards
            // and drops the reference to the source.
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(Long.valueOf(count));
        }
    }
}
