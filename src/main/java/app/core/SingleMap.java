package app.core;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public final class SingleMap extends Single {

    public final SingleSource source;

    public final Function mapper;

    public SingleMap(SingleSource singleSource, Function function) {
        this.source = singleSource;
        this.mapper = function;
    }

    @Override
    public void k(SingleResultObserver observer) {
        this.source.b(new MapObserver(observer, this.mapper));
    }

    public static final class MapObserver implements SingleResultObserver {

        public final SingleResultObserver downstream;

        public final Function mapper;

        public MapObserver(SingleResultObserver observer, Function function) {
            this.downstream = observer;
            this.mapper = function;
        }

        @Override
        public void onError(Throwable th2) {
            this.downstream.onError(th2);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            this.downstream.onSubscribe(disposable);
        }

        @Override
        public void onSuccess(Object obj) {
            Object apply;
            try {
                // A null mapper result becomes an error, since a Single may not emit null.
                apply = NullChecks.requireNonNull(this.mapper.apply(obj), "The mapper function returned a null value.");
            } catch (Throwable th2) {
                ErrorChecks.throwIfFatal(th2);
                // Non-fatal throwables from the mapper go downstream through onError instead of
                // escaping onSuccess.
                onError(th2);
                return;
            }
            // Called outside the try, so an exception from downstream is not reported as a mapper
            // error.
            this.downstream.onSuccess(apply);
        }
    }
}
