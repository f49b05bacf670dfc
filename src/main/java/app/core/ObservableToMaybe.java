/*
 * Turns an Observable into a Maybe. The Maybe succeeds with the single item, completes empty when
 * no item arrives, and fails when a second item appears. ToMaybeObserver keeps the first item in
 * value until onComplete. The done flag turns every signal after a terminal one into a no-op,
 * except that a late error goes to the global RxJavaPlugins error handler.
 */
package app.core;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableToMaybe extends Maybe {
    public final ObservableSource source;

    public ObservableToMaybe(ObservableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver observer) {
        this.source.subscribe(new ToMaybeObserver(observer));
    }

    public static final class ToMaybeObserver implements Observer, Disposable {
        public final MaybeObserver downstream;
        public Object value;
        public Disposable upstream;
        public boolean done;

        public ToMaybeObserver(MaybeObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // done also ignores an upstream completion that arrives after this observer has
            // already failed on a second item.
            if (this.done) {
                return;
            }
            this.done = true;
            Object obj = this.value;
            // value is cleared before emitting, so the observer no longer holds the item
            // afterwards.
            this.value = null;
            // RxJava does not allow null items, so null here means nothing arrived and the Maybe
            // completes empty.
            if (obj == null) {
                this.downstream.onComplete();
            } else {
                this.downstream.onSuccess(obj);
            }
        }

        @Override
        public void onError(Throwable th) {
            if (this.done) {
                // A terminal signal was already sent downstream, so this error cannot go there and
                // is routed to the global plugin handler rather than lost.
                io.reactivex.plugins.RxJavaPlugins.onError(th);
                return;
            }
            this.done = true;
            this.downstream.onError(th);
        }

        @Override
        public void onNext(Object obj) {
            if (this.done) {
                return;
            }
            // Example: items A then B arrive. A is stored, and B finds value set, so upstream is
            // disposed and downstream gets IllegalArgumentException. The onComplete that follows
            // is ignored through done.
            if (this.value != null) {
                this.done = true;
                this.upstream.dispose();
                this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                return;
            }
            this.value = obj;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second subscription when upstream is already set, so downstream's
            // onSubscribe runs at most once.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }
    }
}
