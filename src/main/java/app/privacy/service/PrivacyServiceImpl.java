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
     * Runs for every activity the hook is told about, so the policy page opens on each creation.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        getHelper().openPrivacyPolicy(activity);
    }

    /**
     * Runs on each activity destruction and opens the terms page.
     */
    @Override
    public void onActivityDestroy(Activity activity) {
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
