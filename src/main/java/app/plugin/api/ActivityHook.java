package app.plugin.api;

import android.app.Activity;

/**
 * Starts the in-app review flow on an activity.
 */
public interface ActivityHook {
    void showInAppReview(Activity activity);
}
