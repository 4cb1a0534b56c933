/*
 * Connects activity callbacks to the SdkBridge service. initActivity runs the bridge's setup with
 * the application context and a main-thread Handler while the bridge is not yet enabled, and
 * onDestroy reports app_close.
 */
package app.eventtrack;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.plugin.ActivityCallback;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.SdkBridge;

import com.google.auto.service.AutoService;

@AutoService(ActivityCallback.class)
public class LifecycleEventPlugin implements ActivityCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initActivityExtra(Activity activity,Handler handler) {

    }

    //app启动时执行打点启动统计
    @Override
    public void initActivity(Activity activity,Handler handler) {
        SdkBridge sdkBridge = ServiceInstanceCache.getInstance().getService(SdkBridge.class);

        // 在应用开始的时候就启动一下统计配置
        if (sdkBridge != null && !sdkBridge.isEnabled()) {
            // The main-looper Handler becomes the bridge's timer handler, so its run-time ticks
            // run on the main thread.
            sdkBridge.setup(activity.getApplicationContext(),new Handler(Looper.getMainLooper()));
        }

    }

    @Override
    public void onDestroy() {
        SdkBridge sdkBridge = ServiceInstanceCache.getInstance().getService(SdkBridge.class);
        if (sdkBridge != null) {
            sdkBridge.reportEvent("app_close");
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
