package app.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Wraps an RxJava Observer so that onNext, onError and onComplete reach it one at a time, even
 * when they are called from several threads. The first caller sets emitting and delivers directly.
 * Callers that arrive meanwhile append their notification to a queue under the object's lock, and
 * the emitting thread drains that queue after each onNext. The done flag drops further signals
 * once a terminal event has been accepted.
 */
public final class SerializedObserver implements Observer, Disposable {
   public final Observer downstream;
   /**
    * When false, an error raised during emission replaces the queued values. When true, it is
    * delivered after them.
    */
   public final boolean delayError;
   public Disposable upstream;
   /**
    * This flag is volatile so the unlocked early checks see termination, and each of those checks
    * is repeated inside the lock.
    */
   public volatile boolean done;
   /**
    * True while one thread is delivering to downstream. It is guarded by the object's lock.
    */
   public boolean emitting;
   public AppendOnlyLinkedArrayList queue;

   public SerializedObserver(Observer downstream) {
      this(downstream, false);
   }

   public SerializedObserver(Observer downstream, boolean delayError) {
      this.downstream = downstream;
      this.delayError = delayError;
   }

   /**
    * The loop takes the whole pending batch under the lock and replays it outside the lock, so new
    * notifications can queue during delivery. When no batch remains, emitting is cleared. If
    * accept reports a terminal notification, the loop exits with emitting still true, so no later
    * signal is delivered directly.
    */
   public void drainQueue() {
      AppendOnlyLinkedArrayList pending;
      do {
         synchronized (this) {
            pending = this.queue;
            if (pending == null) {
               this.emitting = false;
               return;
            }

            this.queue = null;
         }
      } while (!pending.accept(this.downstream));

   }

   public void dispose() {
      this.upstream.dispose();
   }

   public boolean isDisposed() {
      return this.upstream.isDisposed();
   }

   public void onComplete() {
      if (!this.done) {
         synchronized (this) {
            if (this.done) {
               return;
            }

            // Another thread is delivering, so completion is queued and replayed after the values
            // queued before it.
            if (this.emitting) {
               AppendOnlyLinkedArrayList current = this.queue;
               AppendOnlyLinkedArrayList pending = current;
               if (current == null) {
                  pending = new AppendOnlyLinkedArrayList(4);
                  this.queue = pending;
               }

               pending.add(NotificationLite.complete());
               return;
            }

            this.done = true;
            // Setting emitting as well sends any later onNext into the queue instead of into
            // delivery.
            this.emitting = true;
         }

         this.downstream.onComplete();
      }
   }

   public void onError(Throwable error) {
      // Errors after termination go to RxJavaPlugins.onError and never reach downstream.
      if (this.done) {
         RxJavaPlugins.onError(error);
      } else {
         boolean alreadyDone = false;
         synchronized (this) {
            if (this.done) {
               alreadyDone = true;
            } else if (this.emitting) {
               // done is set now so later calls are dropped, while the error itself waits in the
               // queue.
               this.done = true;
               AppendOnlyLinkedArrayList current = this.queue;
               AppendOnlyLinkedArrayList pending = current;
               if (current == null) {
                  pending = new AppendOnlyLinkedArrayList(4);
                  this.queue = pending;
               }

               Object notification = NotificationLite.error(error);
               if (this.delayError) {
                  pending.add(notification);
               } else {
                  // setFirst overwrites the first queued slot, so draining stops at the error and
                  // the values queued behind it are not delivered.
                  pending.setFirst(notification);
               }

               return;
            } else {
               this.done = true;
               this.emitting = true;
            }
         }

         // Downstream is called only after the lock is released, so its callbacks can call back
         // into this observer without blocking on the lock.
         if (alreadyDone) {
            RxJavaPlugins.onError(error);
         } else {
            this.downstream.onError(error);
         }
      }
   }

   public void onNext(Object value) {
      if (!this.done) {
         // A null value disposes the upstream and becomes a NullPointerException error instead of
         // being forwarded.
         if (value == null) {
            this.upstream.dispose();
            this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
         } else {
            synchronized (this) {
               if (this.done) {
                  return;
               }

               if (this.emitting) {
                  AppendOnlyLinkedArrayList current = this.queue;
                  AppendOnlyLinkedArrayList pending = current;
                  if (current == null) {
                     pending = new AppendOnlyLinkedArrayList(4);
                     this.queue = pending;
                  }

                  pending.add(NotificationLite.next(value));
                  return;
               }

               this.emitting = true;
            }

            // The value is delivered outside the lock, and values queued by other threads during
            // this call are replayed by drainQueue.
            this.downstream.onNext(value);
            this.drainQueue();
         }
      }
   }

   public void onSubscribe(Disposable disposable) {
      // DisposableHelper.validate accepts only the first disposable; a second one is disposed and
      // reported. Downstream receives this wrapper, so its dispose calls reach upstream.
      if (DisposableHelper.validate(this.upstream, disposable)) {
         this.upstream = disposable;
         this.downstream.onSubscribe(this);
      }

   }
}
