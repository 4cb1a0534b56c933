/*
 * Plugin with id 500 that, when attached to an activity, sets up the SdkBridge if it is not yet
 * enabled. If an exit listener was given, it then reports its own exit at once by that id.
 */
package app.eventtrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import app.plugin.PluginActivityHandler;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.SdkBridge;
import app.plugin.callback.PluginExitListener;

import com.google.auto.service.AutoService;

@AutoService(PluginActivityHandler.class)
public class TrackStartPlugin implements PluginActivityHandler {
    @Override
    public int getPluginId() {
        return 500;
    }


    /**
     * Null until setExitListener; attachActivity skips the exit notice while it is null.
     */
    public PluginExitListener pluginListener;

    @Override
    public void setExitListener(@Nullable PluginExitListener listener) {
        this.pluginListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void attachActivity(Activity activity, Handler handler) {
        Log.d("notification", "EventTrackStartPlugin onCreate");
        SdkBridge sdkBridge = ServiceInstanceCache.getInstance().getService(SdkBridge.class);
        if (sdkBridge != null && !sdkBridge.isEnabled()) {
            // Like LifecycleEventPlugin, setup runs only while the bridge has no tracker.
            sdkBridge.setup(activity.getApplicationContext(), new Handler(Looper.getMainLooper()));
        }
        // Exit is signalled right after setup, so the plugin ends in the same call that attached
        // it.
        if (pluginListener != null) {
            Log.d("notification", "EventTrackStartPlugin onPluginExit");
            pluginListener.onPluginExit(getPluginId());
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        Log.d("notification", "EventTrackStartPlugin onResume");

    }

    @Override
    public void onDestroy() {

    }
}
