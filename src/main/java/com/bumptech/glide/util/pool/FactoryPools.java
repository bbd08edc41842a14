/*
 * Wraps an androidx Pools.Pool so that acquire never comes back empty and release prepares the
 * object for reuse. acquire takes an object from the backing pool and falls back to the Factory
 * when the pool is empty. release runs the Resetter and then hands the object to the backing pool.
 * Objects that implement Poolable have their StateVerifier set to released on release and cleared
 * on acquire, so code that still holds a stale reference can detect reuse. simple and threadSafe
 * differ only in the backing pool, while threadSafeList pairs a synchronized pool with ArrayLists
 * that are cleared on release.
 */
package com.bumptech.glide.util.pool;

import android.util.Log;

import androidx.annotation.NonNull;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for creating object pools that create new objects with a factory.
 */
public final class FactoryPools {
  /**
   * Tag checked with Log.isLoggable before the verbose message logged for each newly created
   * object.
   */
  private static final String TAG = "FactoryPools";
  /**
   * Capacity used by threadSafeList() when no size is given; it limits how many idle lists are
   * kept, not how many can be handed out.
   */
  private static final int DEFAULT_POOL_SIZE = 20;
  /**
   * Shared no-op resetter for pooled objects that need no clearing; one instance serves every
   * type.
   */
  private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

  /**
   * Private because the class serves only through its static factory methods.
   */
  private FactoryPools() {
  }

  /**
   * Accepts only Poolable types and gives them the shared no-op resetter, so on release only their
   * verifier flag changes.
   */
  @NonNull
  private static <T extends Poolable> Pools.Pool<T> build(@NonNull Pools.Pool<T> pool,
      @NonNull Factory<T> factory) {
    return build(pool, factory, emptyResetter());
  }

  @NonNull
  private static <T> Pools.Pool<T> build(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
      @NonNull Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> emptyResetter() {
    // The unchecked cast holds for any T because the shared resetter never reads its argument.
    return (Resetter<T>) EMPTY_RESETTER;
  }

  /**
   * Returns a pool backed by {@link Pools.SimplePool} that marks {@link Poolable} objects as
   * released or in use and creates new objects with the factory when the pool is empty.
   *
   * @param size    The size passed to the backing pool.
   * @param factory An interface that can instantiate objects of type T.
   * @param <T>     The type of object that will be in the pool.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> simple(int size, @NonNull Factory<T> factory) {
    // SimplePool does no locking, so this pool suits use from a single thread; the Pools
    // constructor rejects a size of zero or less.
    return build(new Pools.SimplePool<T>(size), factory);
  }

  /**
   * Returns a pool backed by {@link Pools.SynchronizedPool} that marks {@link Poolable} objects as
   * released or in use and creates new objects with the factory when the pool is empty.
   *
   * @param size    The size passed to the backing pool.
   * @param factory An interface that can instantiate objects of type T.
   * @param <T>     The type of object that will be in the pool.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, @NonNull Factory<T> factory) {
    // SynchronizedPool locks around acquire and release, so this pool can be shared across
    // threads; FactoryPool adds only final fields on top of it.
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> threadSafeList() {
    // Uses the default size DEFAULT_POOL_SIZE, which is 20.
    return threadSafeList(DEFAULT_POOL_SIZE);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> threadSafeList(int size) {
    // Called only when the backing pool has no idle list, so size does not cap how many lists are
    // created.
    Factory<List<T>> factory = new Factory<List<T>>() {
      @Override
      @NonNull
      public List<T> create() {
        return new ArrayList<T>();
      }
    };

    Resetter<List<T>> resetter = new Resetter<List<T>>() {
      @Override
      public void reset(@NonNull List<T> object) {
        // Lists are cleared on release, so a list taken from the pool always starts empty.
        object.clear();
      }
    };
    return build(new Pools.SynchronizedPool<List<T>>(size), factory, resetter);
  }

  /**
   * Holds only its three final collaborators; every idle object lives in the backing pool.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    private final Pools.Pool<T> pool;

    FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
        @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public boolean release(@NonNull T object) {
      // The object is marked released before it is reset and handed back, so later use of the old
      // reference through its StateVerifier check throws.
      if (object instanceof Poolable) {
        ((Poolable) object).getVerifier().setRecycled(true);
      }
      // Reset happens before the backing pool is asked, so it runs even when a full pool drops the
      // object and release returns false.
      resetter.reset(object);
      // The result of the backing call is passed through unchanged.
      return pool.release(object);
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // Null from pool means nothing was available, so the factory builds a fresh object.
      if (result == null) {
        result = factory.create();
        // The guard stops the message string from being built unless verbose logging is on for
        // TAG.
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Cleared for both reused and newly created objects, so every object handed out counts as in
      // use.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false);
      }
      return result;
    }
  }

  /**
   * An interface that creates objects of a specific type.
   *
   * @param <T> The type of object to be created.
   */
  public interface Factory<T> {

    T create();
  }

  /**
   * An interface to reset the state of an object before it is returned to the pool.
   *
   * @param <T> The type of the object being reset.
   */
  public interface Resetter<T> {

    void reset(@NonNull T object);
  }

  /**
   * An interface that allows us to check that objects are correctly returned to the pool.
   */
  public interface Poolable {
    /**
     * Returns the {@link StateVerifier} that tracks whether this object has been released.
     */
    @NonNull
    StateVerifier getVerifier();
  }
}
