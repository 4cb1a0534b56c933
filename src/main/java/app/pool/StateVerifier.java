/*
 * Tracks whether a pooled object has been released. The pool sets the flag on acquire and on
 * release, and throwIfRecycled lets the object refuse use after release.
 */
package app.pool;

import androidx.annotation.NonNull;

public abstract class StateVerifier {

  public static @NonNull StateVerifier create() {
    return new DefaultStateVerifier();
  }

  public abstract void setRecycled(boolean isRecycled);
  public abstract void throwIfRecycled();

  public static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile so a release on one thread is seen by a check on another.
     */
    public volatile boolean isReleased;

    @Override
    public void setRecycled(boolean isRecycled) {
      isReleased = isRecycled;
    }

    @Override
    public void throwIfRecycled() {
      if (isReleased) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
