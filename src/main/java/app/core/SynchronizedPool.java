package app.core;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

/**
 * A synchronized version of {@link Pool} backed by a {@link
 * Pools.SimplePool}.
 *
 * @param <T> The type of objects that will be held in the pool.
 */
public class SynchronizedPool<T> extends Pools.SimplePool<T> {

  /**
   * Acquire and release both lock this one object, so two threads never run Pools.SimplePool's logic at
   * the same time.
   */
  public final Object lock = new Object();

  public SynchronizedPool(int maxPoolSize) {
    super(maxPoolSize);
  }

  @Override
  public T acquire() {
    synchronized (lock) {
      return super.acquire();
    }
  }

  @Override
  public boolean release(@NonNull T element) {
    synchronized (lock) {
      return super.release(element);
    }
  }
}
