package app.plugin.api;

import android.app.Activity;

/**
 * Receives activity create and destroy events.
 */
public interface ActivityLifecycleHook {
    void onActivityCreate(Activity activity);
    void onActivityDestroy(Activity activity);
}
