/*
 * Tracks whether a pooled object is currently released, so the object's own code can call
 * throwIfRecycled and fail fast when it is reused. newInstance picks the variant from the
 * compile-time DEBUG flag. setRecycled is package-private, so in the shown code only FactoryPool
 * toggles it, while throwIfRecycled is public.
 */
package com.bumptech.glide.util.pool;

import androidx.annotation.NonNull;

/**
 * Verifies that objects that have been released are not being re-used.
 */
public abstract class StateVerifier {
  /** If {@code true}, this class will provide more information about errors. */
  private static final boolean DEBUG = false;

  @NonNull
  public static StateVerifier newInstance() {
    // With DEBUG fixed at false, the lighter flag-only DefaultStateVerifier is always returned.
    if (DEBUG) {
      return new DebugStateVerifier();
    } else {
      return new DefaultStateVerifier();
    }
  }

  /**
   * Private, so only the nested classes can extend StateVerifier.
   */
  private StateVerifier() {
  }

  /**
   * Marks whether or not this object is released. Once marked released, all clients calling
   * {@link #throwIfRecycled()} should throw.
   */
  abstract void setRecycled(boolean isReleased);

  /**
   * Throws if this state is marked as released.
   */
  public abstract void throwIfRecycled();

  private static class DebugStateVerifier extends StateVerifier {
    /**
     * Null means in use; a non-null value means released and holds the stack from the moment of
     * release.
     */
    private volatile RuntimeException recycledAtStackTraceException;

    DebugStateVerifier() {
    }

    @Override
    void setRecycled(boolean isReleased) {
      if (isReleased) {
        // Captured at release time so the later IllegalStateException carries the releasing stack
        // trace as its cause.
        recycledAtStackTraceException = new RuntimeException("Released");
      } else {
        recycledAtStackTraceException = null;
      }
    }

    @Override
    public void throwIfRecycled() {
      if (recycledAtStackTraceException != null) {
        throw new IllegalStateException("Already released", recycledAtStackTraceException);
      }
    }
  }

  private static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile so a release on one thread is seen by throwIfRecycled() on another.
     */
    private volatile boolean isReleased;

    DefaultStateVerifier() {
    }

    @Override
    public void setRecycled(boolean isReleased) {
      this.isReleased = isReleased;
    }

    @Override
    public void throwIfRecycled() {
      // Throws on every call after a release until setRecycled(false) clears the flag.
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
