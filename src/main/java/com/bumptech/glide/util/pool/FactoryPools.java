package com.bumptech.glide.w.p;

import android.util.Log;

import androidx.annotation.NonNull;

import d.i.q.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods for creating object pools that create new objects with a factory.
 */
public final class a {
  private static final String a = "FactoryPools";
  private static final int b = 20;
  /**
   * Shared no-op resetter for pooled objects that need no clearing; one instance serves every
   * type.
   */
  private static final g_2<Object> c = new g_2<Object>() {
    @Override
    public void a(@NonNull Object object) {
      // Do nothing.
    }
  };

  private a() {
  }

  @NonNull
  private static <T extends f_2> m.a<T> a(@NonNull m.a<T> pool,
      @NonNull d_2<T> factory) {
    return b(pool, factory, c());
  }

  @NonNull
  private static <T> m.a<T> b(@NonNull m.a<T> pool, @NonNull d_2<T> factory,
      @NonNull g_2<T> resetter) {
    return new e_2<>(pool, factory, resetter);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static <T> g_2<T> c() {
    // The unchecked cast holds for any T because the shared resetter never reads its argument.
    return (g_2<T>) c;
  }

  /**
   * Returns a pool backed by {@link m.b} that marks {@link f_2} objects as released or in use
   * and creates new objects with the factory when the pool is empty.
   *
   * @param size    The size passed to the backing pool.
   * @param factory An interface that can instantiate objects of type T.
   * @param <T>     The type of object that will be in the pool.
   */
  @NonNull
  public static <T extends f_2> m.a<T> d(int size, @NonNull d_2<T> factory) {
    return a(new m.b<T>(size), factory);
  }

  /**
   * Returns a pool backed by {@link m.c_2} that marks {@link f_2} objects as released or in use
   * and creates new objects with the factory when the pool is empty.
   *
   * @param size    The size passed to the backing pool.
   * @param factory An interface that can instantiate objects of type T.
   * @param <T>     The type of object that will be in the pool.
   */
  @NonNull
  public static <T extends f_2> m.a<T> e(int size, @NonNull d_2<T> factory) {
    return a(new m.c_2<T>(size), factory);
  }

  @NonNull
  public static <T> m.a<List<T>> f() {
    // Uses the default size b, which is 20.
    return g(b);
  }

  @NonNull
  public static <T> m.a<List<T>> g(int size) {
    d_2<List<T>> factory = new d_2<List<T>>() {
      @Override
      @NonNull
      public List<T> a() {
        return new ArrayList<T>();
      }
    };

    g_2<List<T>> resetter = new g_2<List<T>>() {
      @Override
      public void a(@NonNull List<T> object) {
        // Lists are cleared on release, so a list taken from the pool always starts empty.
        object.clear();
      }
    };
    return b(new m.c_2<List<T>>(size), factory, resetter);
  }

  private static final class e_2<T> implements m.a<T> {
    private final d_2<T> a;
    private final g_2<T> b;

    private final m.a<T> c;

    e_2(@NonNull m.a<T> pool, @NonNull d_2<T> factory,
        @NonNull g_2<T> resetter) {
      this.c = pool;
      this.a = factory;
      this.b = resetter;
    }

    @Override
    public boolean a(@NonNull T object) {
      // The object is marked released before it is reset and handed back, so later use of the old
      // reference through its c_2 check throws.
      if (object instanceof f_2) {
        ((f_2) object).d().b(true);
      }
      b.a(object);
      // The result of the backing call is passed through unchanged.
      return c.a(object);
    }

    @Override
    public T b() {
      T result = c.b();
      // Null from c means nothing was available, so the factory builds a fresh object.
      if (result == null) {
        result = a.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Cleared for both reused and newly created objects, so every object handed out counts as in
      // use.
      if (result instanceof f_2) {
        ((f_2) result).d().b(false);
      }
      return result;
    }
  }

  /**
   * An interface that creates objects of a specific type.
   *
   * @param <T> The type of object to be created.
   */
  public interface d_2<T> {

    T a();
  }

  /**
   * An interface to reset the state of an object before it is returned to the pool.
   *
   * @param <T> The type of the object being reset.
   */
  public interface g_2<T> {

    void a(@NonNull T object);
  }

  /**
   * An interface that allows us to check that objects are correctly returned to the pool.
   */
  public interface f_2 {
    /**
     * Returns the {@link c_2} that tracks whether this object has been released.
     */
    @NonNull
    c_2 d();
  }
}
