package app.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.queue.SpscArrayQueue;

public abstract class QueueDrainHelper {
  /**
   * Returns true once draining must stop. Cancellation wins and clears the queue. With delayError,
   * an error waits until the queue is empty. Without it, the error is sent at once and queued
   * items are dropped.
   */
  public static boolean checkTerminated(boolean d, boolean v, Observer<?> a,
      boolean delayError, DrainableQueue<?> q, Disposable disposable, DrainState qd) {
    if (qd.isCancelled()) {
      q.clear();
      disposable.dispose();
      return true;
    }

    if (d) {
      if (delayError) {
        if (v) {
          if (disposable != null) {
            disposable.dispose();
          }
          Throwable e = qd.getError();
          if (e != null) {
            a.onError(e);
          } else {
            a.onComplete();
          }
          return true;
        }
      } else {
        Throwable e = qd.getError();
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
  public static <T> DrainableQueue<T> createQueue(int capacity) {
    // A negative capacity selects LinkedArrayQueue sized by its absolute value, e.g. -16 gives 16.
    if (capacity < 0) {
      return new LinkedArrayQueue<T>(-capacity);
    }
    return new SpscArrayQueue<T>(capacity);
  }

  public static <T, U, V> void drainLoop(PlainDrainableQueue<T> q, Observer<? super V> a, boolean delayError,
                                  Disposable disposable, DrainState qd) {
    // leave(-missed) subtracts the signals already handled. A nonzero result means more arrived
    // meanwhile, so the loop runs again.
    int missed = 1;

    for (; ; ) {
      if (checkTerminated(qd.isDone(), q.isEmpty(), a, delayError, q, disposable, qd)) {
        return;
      }

      for (; ; ) {
        // done is read before poll, so done with an empty poll really means no item is left.
        boolean d = qd.isDone();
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

      missed = qd.leave(-missed);
      if (missed == 0) {
        return;
      }
    }
  }
}
