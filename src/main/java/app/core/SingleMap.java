/*
 * An RxJava Single that subscribes to a source and passes its success value through a mapper
 * before handing it downstream. Subscription and error signals go straight to the downstream
 * observer. A mapper that throws or returns null turns the success into an error, while fatal
 * throwables are rethrown instead.
 */
package app.core;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;

public final class SingleMap extends Single {

    public final SingleSource source;

    public final Function mapper;

    public SingleMap(SingleSource singleSource, Function function) {
        this.source = singleSource;
        this.mapper = function;
    }

    @Override
    public void subscribeActual(SingleObserver observer) {
        // Each subscriber gets its own MapObserver, so the mapper runs separately for each
        // subscription.
        this.source.subscribe(new MapObserver(observer, this.mapper));
    }

    public static final class MapObserver implements SingleObserver {

        public final SingleObserver downstream;

        public final Function mapper;

        public MapObserver(SingleObserver observer, Function function) {
            this.downstream = observer;
            this.mapper = function;
        }

        @Override
        public void onError(Throwable th2) {
            this.downstream.onError(th2);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // The upstream disposable is passed on unchanged, so disposing downstream cancels the
            // source directly.
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(Object obj) {
            Object apply;
            try {
                // A null mapper result becomes a NullPointerException with this message, which is
                // routed to onError like any other mapper failure.
                apply = ObjectHelper.requireNonNull(this.mapper.apply(obj), "The mapper function returned a null value.");
            } catch (Throwable th2) {
                // throwIfFatal rethrows errors such as VirtualMachineError instead of delivering
                // them downstream.
                Exceptions.throwIfFatal(th2);
                onError(th2);
                return;
            }
            // Reached only when mapping succeeded, so the downstream gets exactly one terminal
            // signal.
            this.downstream.onSuccess(apply);
        }
    }
}
