/*
 * Contract for a plugin screen tied to a host activity: attachActivity supplies the activity and a
 * main-thread handler, the other methods mirror activity callbacks, and the exit listener may be
 * null.
 */
package app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;

import app.plugin.callback.PluginExitListener;

public interface PluginActivityHandler {

    /**
     * 绑定activity
     */
    void attachActivity(Activity activity, Handler mainThreadHandler);

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void setExitListener(@Nullable PluginExitListener exitListener);

    int getPluginId();
}
