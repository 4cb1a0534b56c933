package app.plugin.api;

import android.app.Activity;

/**
 * Lets a component attach to an activity.
 */
public interface ActivityHook {
    void attachActivity(Activity activity);
}
