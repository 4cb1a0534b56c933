package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that build androidx Pools.Pool instances which create an object when the pool is empty
 * and reset it when it is returned.
 */
public final class FactoryPools {

  /**
   * Interface for allowing implementing classes to manage their own reuse state.
   */
  public interface Poolable {
    /**
     * Lets the pool mark the object as recycled on release and as live on acquire. The same
     * verifier must be returned on every call, or those marks are lost.
     */
    @NonNull StateVerifier getVerifier();
  }

  /**
   * Interface for creating new objects for a {@link Pools.Pool}.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * Interface for resetting objects before they are re-added to a {@link Pools.Pool}.
   */
  public interface Resetter<T> {
    void reset(@NonNull T object);
  }

  /**
   * Pools Poolable objects without resetting them. The recycled flag on the verifier is the only
   * state the pool touches.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> wrapWithFactory(
      @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
    return createPool(pool, factory, FactoryPools.<T>emptyResetter());
  }

  /**
   * Returns a thread safe {@link androidx.core.util.Pools.Pool} that can manage objects that
   * implement {@link Poolable}.
   *
   * @param factory See {@link Factory#create()}.
   * @param maxPoolSize The maximum number of objects that will be kept in the pool.
   * @param <T> The type of {@link Poolable} to pool.
   */
  @NonNull
  public static <T extends Poolable> Pools.Pool<T> createSynchronizedPool(
      int maxPoolSize, @NonNull Factory<T> factory) {
    // Backed by a SynchronizedPool, so acquire and release can be called from any thread. Objects
    // beyond maxPoolSize are not kept after release.
    return wrapWithFactory(new Pools.SynchronizedPool<T>(maxPoolSize), factory);
  }

  /**
   * Returns a thread-safe {@link Pools.Pool} that can manage up to 20 {@link List} objects.
   *
   * @param <T> The type of objects in the {@link List}s.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(20);
  }

  /**
   * Returns a thread-safe pool that can manage {@link List} objects.
   *
   * @param maxPoolSize The maximum number of {@link List} objects that will be kept in the pool.
   * @param <T> The type of objects in the {@link List}s.
   */
  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
    // Lists are cleared on release, so a list acquired from this pool always starts empty.
    return createPool(new Pools.SynchronizedPool<List<T>>(maxPoolSize),
        new Factory<List<T>>() {
          @NonNull
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new Resetter<List<T>>() {
          @Override
          public void reset(@NonNull List<T> object) {
            object.clear();
          }
        });
  }

  @NonNull
  public static <T> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool,
      @NonNull Factory<T> factory,
      @NonNull Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * The unchecked cast is harmless because the shared resetter never touches its argument.
   */
  @NonNull
  public static <T> Resetter<T> emptyResetter() {
    return (Resetter<T>) EMPTY_RESETTER;
  }

  public static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(@NonNull Object object) {
      // Do nothing.
    }
  };

  /**
   * A {@link Pools.Pool} implementation that attempts to detect incorrect use of pooled objects.
   */
  public static final class FactoryPool<T> implements Pools.Pool<T> {
    @NonNull
    public final Factory<T> factory;
    @NonNull
    public final Resetter<T> resetter;
    @NonNull
    public final Pools.Pool<T> pool;

    public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // The wrapped pool returns null when it is empty. The factory then supplies a fresh object,
      // so acquire never returns null unless the factory does.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      // Clears the recycled flag on every acquire, for reused and new objects alike, so
      // throwIfRecycled passes while the caller holds the object.
      if (result instanceof Poolable) {
        ((Poolable) result).getVerifier().setRecycled(false /*isRecycled*/);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      // The flag is set and the reset runs before the object goes back to the pool. If the pool is
      // full, release returns false, but the object has still been marked recycled and reset.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getVerifier().setRecycled(true /*isRecycled*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  // Used for logging
  private static final String TAG = "FactoryPools";
}
