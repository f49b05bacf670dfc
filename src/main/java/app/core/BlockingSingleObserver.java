/*
 * Lets a caller block until a Single, Maybe or Completable source finishes. The latch starts at
 * one and is released by onSuccess, onError or onComplete, after which blockingGet returns the
 * stored value or rethrows the stored error. cancel may run before or after onSubscribe, and the
 * volatile flag makes a late subscription dispose itself at once.
 */
package app.core;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver extends CountDownLatch implements io.reactivex.SingleObserver, io.reactivex.CompletableObserver, io.reactivex.MaybeObserver {
   public Object value;
   public Throwable error;
   public Disposable disposable;
   public volatile boolean disposed;

   public BlockingSingleObserver() {
      super(1);
   }

   public Object blockingGet() {
      if (this.getCount() != 0L) {
         try {
            io.reactivex.internal.util.BlockingHelper.verifyNonBlocking();
            this.await();
         } catch (InterruptedException ex) {
            // On interrupt the upstream is disposed before the exception is wrapped and thrown.
            this.cancel();
            throw ExceptionHelper.wrapOrThrow(ex);
         }
      }

      Throwable error = this.error;
      if (error != null) {
         throw ExceptionHelper.wrapOrThrow(error);
      } else {
         // After onComplete no value was stored, so this returns null.
         return this.value;
      }
   }

   @Override
   public void onSubscribe(Disposable disposable) {
      this.disposable = disposable;
      if (this.disposed) {
         disposable.dispose();
      }

   }

   @Override
   public void onSuccess(Object value) {
      this.value = value;
      this.countDown();
   }

   @Override
   public void onError(Throwable error) {
      this.error = error;
      this.countDown();
   }

   @Override
   public void onComplete() {
      this.countDown();
   }

   public void cancel() {
      this.disposed = true;
      Disposable disposable = this.disposable;
      if (disposable != null) {
         disposable.dispose();
      }

   }
}
