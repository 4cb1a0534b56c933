package app.consent;

import android.app.Activity;

import app.plugin.api.ActivityPluginHandler;
import app.plugin.callback.ActivityStateListener;

import com.google.auto.service.AutoService;

@AutoService(ActivityPluginHandler.class)
public class ConsentServiceImpl implements ActivityPluginHandler {

    /**
     * Reflects the last known inEea, which is false until a request completes.
     */
    @Override
    public boolean isInEea() {
        return GdprHelper.getInstance().isInEea();
    }

    @Override
    public void requestConsent(Activity activity, ActivityStateListener listener) {
        // EEA maps to onInEea, anything else to onOutsideEea. Fires at most once per init.
        GdprHelper.getInstance().init(activity, new GdprHelper.ConsentCallback() {
            @Override
            public void onResult(boolean isInEea) {
                if (isInEea) {
                    listener.onInEea();
                } else {
                    listener.onOutsideEea();
                }
            }
        });
    }

    /**
     * Opens the privacy options form; this does nothing outside the EEA.
     */
    @Override
    public void showPrivacyOptions(Activity activity) {
        GdprHelper.getInstance().showPrivacyOptions(activity);
    }
}
