/*
 * Adapts a Reactive Streams Publisher into an RxJava Observable. Each observer gets its own
 * PublisherSubscriber. That subscriber forwards onNext, onError and onComplete unchanged and
 * requests an unbounded amount once subscribed. Disposing it cancels the subscription.
 */
package app.core;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public final class PublisherToObservable extends Observable {
    public final Publisher source;

    public PublisherToObservable(Publisher source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer observer) {
        source.subscribe(new PublisherSubscriber(observer));
    }

    public static final class PublisherSubscriber
            implements FlowableSubscriber, Disposable {

        public final Observer downstream;

        public Subscription subscription;

        public PublisherSubscriber(Observer downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Storing CANCELLED after the cancel call makes isDisposed report true.
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // validate keeps only the first subscription; a second one arriving while one is
            // already set is cancelled and not stored.
            if (SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;

                // The observer receives this disposable before anything is requested, so it can
                // dispose before the first onNext.
                downstream.onSubscribe(this);

                // Observable has no demand signalling, so everything is requested at once with
                // Long.MAX_VALUE.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(Object t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
