package com.bumptech.glide.w.p;

import androidx.annotation.NonNull;

/**
 * Verifies that objects that have been released are not being re-used.
 */
public abstract class c_2 {
  /** If {@code true}, this class will provide more information about errors. */
  private static final boolean a = false;

  @NonNull
  public static c_2 a() {
    // With a fixed at false, the lighter flag-only variant c_3 is always returned.
    if (a) {
      return new b();
    } else {
      return new c_3();
    }
  }

  private c_2() {
  }

  /**
   * Marks whether or not this object is released. Once marked released, all clients calling
   * {@link #c()} should throw.
   */
  abstract void b(boolean isReleased);

  /**
   * Throws if this state is marked as released.
   */
  public abstract void c();

  private static class b extends c_2 {
    private volatile RuntimeException b;

    b() {
    }

    @Override
    void b(boolean isReleased) {
      if (isReleased) {
        // Captured at release time so the later IllegalStateException carries the releasing stack
        // trace as its cause.
        b = new RuntimeException("Released");
      } else {
        b = null;
      }
    }

    @Override
    public void c() {
      if (b != null) {
        throw new IllegalStateException("Already released", b);
      }
    }
  }

  private static class c_3 extends c_2 {
    /**
     * Volatile so a release on one thread is seen by c() on another.
     */
    private volatile boolean b;

    c_3() {
    }

    @Override
    public void b(boolean isReleased) {
      this.b = isReleased;
    }

    @Override
    public void c() {
      if (b) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
