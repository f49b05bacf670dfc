package app.core;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides various implementations of {@link Pool}s.
 */
public abstract class FactoryPools {

  /**
   * Interface for pooled objects that track whether they are currently held by a pool.
   */
  public interface Poolable {
    /**
     * Returns the {@link PoolState} of this object.
     */
    @NonNull
    PoolState getPoolState();
  }

  /**
   * An interface to create objects for a Pool.
   *
   * @param <T> The type of object that will be created.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * An interface to reset objects before they are returned to the pool.
   *
   * @param <T> The type of object that will be reset.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * One shared, untyped instance; getNoOpResetter hands it out under any element type.
   */
  public static final Resetter NOOP_RESETTER = new Resetter() {
    @Override
    public void reset(@NonNull Object object) {
      // do nothing
    }
  };

  /**
   * Returns a new pool from the given {@link Pool}, {@link Factory}
   * and a {@link Resetter} which does nothing for any input object.
   *
   * @param pool    the {@link Pool} to be used.
   * @param factory the {@link Factory} to be used on pool creation.
   * @param <T>     the type of elements held in the pool.
   */
  public static <T> Pool<T> createPool(
      Pool<T> pool,
      Factory<T> factory
  ) {
    return createPoolWithResetter(pool, factory, FactoryPools.<T>getNoOpResetter());
  }

  /**
   * Returns a new pool from the given {@link Pool}, {@link Factory} and
   * {@link Resetter}.
   *
   * @param pool     the {@link Pool} to be used.
   * @param factory  the {@link Factory} to be used on pool creation.
   * @param resetter the {@link Resetter} to be called on release.
   * @param <T>      the type of elements held in the pool.
   */
  public static <T> Pool<T> createPoolWithResetter(
      Pool<T> pool,
      Factory<T> factory,
      Resetter<T> resetter
  ) {
    return new ResettingPool<T>(pool, factory, resetter);
  }

  /**
   * The cast cannot go wrong at use, because reset ignores its argument, so one instance serves
   * every T.
   */
  @SuppressWarnings("unchecked")
  public static <T> Resetter<T> getNoOpResetter() {
    return (Resetter<T>) NOOP_RESETTER;
  }

  /**
   * Returns a new synchronized pool for the given {@link Factory} with a given
   * {@code maximumPoolSize}.
   *
   * @see #createPool(Pool, Factory)
   *
   * @param maximumPoolSize the maximum number of elements that can be held in pool
   * @param factory         the {@link Factory} to be used on pool creation.
   * @param <T>             the type of elements held in the pool.
   */
  public static <T> Pool<T> createSynchronizedPool(
    int maximumPoolSize,
    Factory<T> factory
  ) {
    // Adds a no-op resetter, so released objects go back into the pool exactly as they were.
    return createPool(new SynchronizedPool<T>(maximumPoolSize), factory);
  }

  /**
   * A resetting pool that manages {@link Poolable} objects.
   *
   * @param <T> the type of elements in the pool.
   */
  public static final class ResettingPool<T> implements Pool<T> {

    public final Pool<T> pool;
    public final Factory<T> factory;
    public final Resetter<T> resetter;

    public ResettingPool(
      Pool<T> pool,
      Factory<T> factory,
      Resetter<T> resetter
    ) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The backing pool returns null when it is empty. The factory then supplies a fresh object,
      // so an empty pool never causes a null result.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          new StringBuilder().append("Created new ").append(result.getClass());
        }
      }
      // Marks the object as held by a caller, whether it came from the pool or from the factory.
      if (result instanceof Poolable) {
        ((Poolable) result).getPoolState().setReleased(false);
      }
      return result;
    }

    @Override
    public boolean release(
        @NonNull T instance) {
      // The object is marked released and reset even when the backing pool is full and returns
      // false. In that case the object is dropped, not kept.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getPoolState().setReleased(true);
      }
      resetter.reset(instance);
      // The result is the backing pool's answer: false means the instance was not stored.
      return pool.release(instance);
    }
  }

  /**
   * Returns a list pool holding at most 20 lists.
   *
   * @param <T> The type of the objects held in the lists.
   */
  public static <T> Pool<List<T>> createDefaultListPool() {
    // Each list pool keeps at most 20 spare lists.
    return createListPool(20);
  }

  /**
   * Returns a bounded list pool of the given size.
   *
   * @param maxPoolSize The maximum number of elements in the pool.
   * @param <T>         The type of the objects held in the lists.
   */
  public static <T> Pool<List<T>> createListPool(final int maxPoolSize) {
    return createPoolWithResetter(
        new SynchronizedPool<List<T>>(maxPoolSize),
        new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<T>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> object) {
            // Lists are cleared on release, so an acquired list always starts empty.
            object.clear();
          }
        }
    );
  }
}
