package app.plugin.api;

import android.app.Activity;

import app.plugin.callback.ActivityStateListener;

/**
 * Binds and unbinds activities, each bound with a state listener.
 */
public interface ActivityPluginHandler {
    void bindActivity(Activity activity, ActivityStateListener listener);

    void unbindActivity(Activity activity);

    boolean isActive();
}
