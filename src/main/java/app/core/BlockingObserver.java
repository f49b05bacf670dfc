/*
 * Lets a thread wait for one RxJava result. The observer is a latch with a count of one that
 * onComplete releases. After that, blockingGet rethrows the error field or returns the value
 * field. dispose marks the observer and cancels the upstream, including an upstream that
 * subscribes after the dispose.
 */
package app.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public abstract class BlockingObserver extends CountDownLatch implements Observer, Disposable {
   public Throwable error;
   public Object value;
   public volatile boolean disposed;
   public Disposable upstream;

   public BlockingObserver() {
      super(1);
   }

   public final Object blockingGet() {
      // A zero count means completion already happened, so the call returns without blocking.
      if (this.getCount() != 0L) {
         try {
            io.reactivex.internal.util.BlockingHelper.verifyNonBlocking();
            this.await();
         } catch (InterruptedException e) {
            // On interrupt the upstream is cancelled before the wrapped exception is thrown.
            this.dispose();
            throw ExceptionHelper.wrapOrThrow(e);
         }
      }

      Throwable error = this.error;
      if (error != null) {
         throw ExceptionHelper.wrapOrThrow(error);
      } else {
         return this.value;
      }
   }

   @Override
   public final void dispose() {
      this.disposed = true;
      Disposable upstream = this.upstream;
      if (upstream != null) {
         upstream.dispose();
      }
   }

   @Override
   public final void onComplete() {
      this.countDown();
   }

   @Override
   public final void onSubscribe(Disposable upstream) {
      this.upstream = upstream;
      if (this.disposed) {
         upstream.dispose();
      }
   }
}
