/*
 * Keeps a view binding from bind to unbind, running onBind after it is set and onUnbind before it
 * is cleared, so both hooks see a live binding. isBound tests for it, getHandler lazily creates
 * one main-looper Handler, and the other lifecycle hooks are empty defaults for subclasses.
 */
package app.cover;

import android.os.Handler;
import android.os.Looper;

import androidx.viewbinding.ViewBinding;

public class BasePresenter<T extends ViewBinding> {
    public T binding;
    public Handler handler;
    public final String tag = getClass().getSimpleName();

    public void bind(T binding) {
        this.binding = binding;
        onBind();
    }

    public void unbind() {
        onUnbind();
        this.binding = null;
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public String getTag() {
        return tag;
    }

    public boolean isBound() {
        return binding != null;
    }

    public void onBind() {
    }

    public void onUnbind() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onFirstShow() {
    }

}
