/*
 * Plugin activity handler, registered through AutoService, that runs the consent request when
 * attached to an activity and then reports itself finished. It fetches the ActivityPluginHandler
 * service and asks it for consent. On either consent outcome it calls the exit listener with
 * plugin id 1000. The lifecycle callbacks do nothing.
 */
package app.consent;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.plugin.PluginActivityHandler;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.ActivityPluginHandler;
import app.plugin.callback.ActivityStateListener;
import app.plugin.callback.PluginExitListener;

import com.google.auto.service.AutoService;

@AutoService(PluginActivityHandler.class)
public class AppExitPlugin implements PluginActivityHandler {

    /**
     * If this is still null when the consent outcome arrives, the exit is not reported, so it must
     * be set before the result comes back.
     */
    public PluginExitListener listener = null;

    @Override
    public void setExitListener(@Nullable PluginExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachActivity(Activity activity, Handler uiHandler) {
        ActivityPluginHandler service = ServiceInstanceCache.getInstance().getService(ActivityPluginHandler.class);
        service.requestConsent(activity, new ActivityStateListener() {
            @Override
            public void onOutsideEea() {
                if (null != listener) {
                    listener.onPluginExit(getPluginId());
                }
            }

            @Override
            public void onInEea() {
                if (null != listener) {
                    listener.onPluginExit(getPluginId());
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public int getPluginId() {
        return 1000;
    }
}
