package app.privacy.service;

import android.app.Activity;

import app.plugin.api.ActivityLifecycleHook;
import app.privacy.PrivacyHelper;

import com.google.auto.service.AutoService;

/**
 * Registered through AutoService so the hook is found by ServiceLoader without an explicit
 * reference.
 */
@AutoService(ActivityLifecycleHook.class)
public class PrivacyServiceImpl implements ActivityLifecycleHook {

    public PrivacyHelper helper;

    /**
     * Opens the policy page from the given activity.
     */
    @Override
    public void openPrivacyPolicy(Activity activity) {
        getHelper().openPrivacyPolicy(activity);
    }

    /**
     * Opens the terms page from the given activity.
     */
    @Override
    public void openTermsOfService(Activity activity) {
        getHelper().openTermsOfService(activity);
    }

    /**
     * Creates the helper lazily on first use. This is not synchronized, so two threads may each
     * create one.
     */
    public PrivacyHelper getHelper() {
        if (helper == null) {
            helper = new PrivacyHelper();
        }
        return helper;
    }
}
