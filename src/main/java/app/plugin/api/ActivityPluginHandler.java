package app.plugin.api;

import android.app.Activity;

import app.plugin.callback.ActivityStateListener;

/**
 * Runs the consent flow for an activity and opens the privacy options form.
 */
public interface ActivityPluginHandler {
    void requestConsent(Activity activity, ActivityStateListener listener);

    void showPrivacyOptions(Activity activity);

    boolean isInEea();
}
