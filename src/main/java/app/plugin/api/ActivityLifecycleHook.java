package app.plugin.api;

import android.app.Activity;

/**
 * Opens the privacy policy and terms of service pages.
 */
public interface ActivityLifecycleHook {
    void openPrivacyPolicy(Activity activity);
    void openTermsOfService(Activity activity);
}
