/*
 * Helpers for a queue-drain loop over RxJava observers: a queue factory, a termination check, and
 * the loop that polls items and passes them to the drain's accept method.
 */
package app.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.util.ObservableQueueDrain;

public abstract class QueueDrainHelper {
  public static boolean checkTerminated(boolean d, boolean v, Observer<?> a,
      boolean delayError, SimpleQueue<?> q, Disposable disposable, ObservableQueueDrain qd) {
    // Cancellation wins over everything: queued items are dropped and the disposable is disposed.
    if (qd.cancelled()) {
      q.clear();
      disposable.dispose();
      return true;
    }

    if (d) {
      // With delayError, termination waits until the queue is empty, then reports the stored error
      // if any, else completion; without it, an error ends the stream at once and discards queued
      // items.
      if (delayError) {
        if (v) {
          if (disposable != null) {
            disposable.dispose();
          }
          Throwable e = qd.error();
          if (e != null) {
            a.onError(e);
          } else {
            a.onComplete();
          }
          return true;
        }
      } else {
        Throwable e = qd.error();
        if (e != null) {
          q.clear();
          if (disposable != null) {
            disposable.dispose();
          }
          a.onError(e);
          return true;
        } else
          if (v) {
          if (disposable != null) {
            disposable.dispose();
          }
          a.onComplete();
          return true;
        }
      }
    }

    return false;
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  public static <T> SimpleQueue<T> createQueue(int capacity) {
    // A negative capacity selects an unbounded linked queue with its magnitude as chunk size: -16
    // gives SpscLinkedArrayQueue(16), while 16 gives a bounded SpscArrayQueue(16).
    if (capacity < 0) {
      return new SpscLinkedArrayQueue<T>(-capacity);
    }
    return new SpscArrayQueue<T>(capacity);
  }

  public static <T, U, V> void drainLoop(SimplePlainQueue<T> q, Observer<? super V> a, boolean delayError,
                                  Disposable disposable, ObservableQueueDrain<T, V> qd) {
    int missed = 1;

    for (; ; ) {
      if (checkTerminated(qd.done(), q.isEmpty(), a, delayError, q, disposable, qd)) {
        return;
      }

      for (; ; ) {
        // done is read before polling, so a null poll after done was true means nothing remains to
        // emit.
        boolean d = qd.done();
        T v = q.poll();
        boolean empty = v == null;

        if (checkTerminated(d, empty, a, delayError, q, disposable, qd)) {
          return;
        }

        if (empty) {
          break;
        }

        qd.accept(a, v);
      }

      // leave subtracts the work already handled and returns what arrived meanwhile; 0 ends the
      // loop, any other value drains again.
      missed = qd.leave(-missed);
      if (missed == 0) {
        return;
      }
    }
  }
}
