/*
 * Base activity that wires ActivityCallback plugins from the ServiceLoader cache into the activity
 * lifecycle. onCreate makes sure app-level plugins are initialized, registers the activity with
 * BaseApp and loads the callbacks. It then calls initActivity before super.onCreate and
 * initActivityExtra after the content view is set. Pause, resume and activity results are
 * forwarded to every callback. onDestroy notifies them, clears both service caches and drops
 * pending handler messages. Subclasses supply a layout id, or override getContentViewLayoutView to
 * supply a View.
 */
package com.base.app.combasic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.plugin.ActivityCallback;
import app.plugin.ServiceInstanceCache;
import app.plugin.ServiceLoaderCache;
import app.plugin.ad.NetworkMonitor;
import app.common.RandomUtils;

import com.model.base.BaseAct;
import com.model.base.BaseApp;

import java.util.ServiceLoader;

public abstract class AppBaseAct extends BaseAct {
    public Handler handler;
    public ServiceLoader<ActivityCallback> plugins;

    /**
     * Lazily creates one main-looper handler; the same instance is handed to plugins and emptied
     * in onDestroy.
     */
    public Handler getHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public abstract int getContentViewLayoutId();

    public View getContentViewLayoutView() {
        return null;
    }

    /**
     * A non-null view from getContentViewLayoutView wins over the layout id; the method is called
     * twice, once for the check and once for setContentView.
     */
    public final void applyContentView() {
        if (getContentViewLayoutView() != null)
            setContentView(getContentViewLayoutView());
        else
            setContentView(getContentViewLayoutId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (plugins != null) {
            for (ActivityCallback plugin : plugins) {
                plugin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs app-level plugin init here only if ComApp.initPlugins has not already set the flag.
        if (!ComApp.applicationInited) ComApp.initPlugins(getApplication());
        BaseApp.setActivity(this);
        plugins = ServiceLoaderCache.getInstance().getService(ActivityCallback.class);
        // initActivity runs before super.onCreate and before any content view exists;
        // initActivityExtra runs only after applyContentView.
        setContentViewBefore();
        super.onCreate(savedInstanceState);
        NetworkMonitor.getInstance().registerNetworkCallback(this); //After onCreate
        applyContentView();
        setContentViewAfter();
    }

    @Override
    public void onDestroy() {
        NetworkMonitor.getInstance().unregisterNetworkCallback();
        if (plugins != null) {
            for (ActivityCallback plugin : plugins) {
                plugin.onDestroy();
            }
        }
        // Caches are cleared only after every callback has received onDestroy, so callbacks can
        // still be reached during their own teardown.
        ServiceLoaderCache.getInstance().clearCache();
        ServiceInstanceCache.getInstance().clearCache();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        RandomUtils.release(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (plugins != null) {
            for (ActivityCallback plugin : plugins) {
                plugin.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (plugins != null) {
            for (ActivityCallback plugin : plugins) {
                plugin.onResume();
            }
        }
    }

    public void setContentViewAfter() {
        if (plugins != null) {
            for (ActivityCallback plugin : plugins) {
                plugin.initActivityExtra(this, getHandler());
            }
        }
    }

    public void setContentViewBefore() {
        if (plugins != null) {
            for (ActivityCallback plugin : plugins) {
                plugin.initActivity(this, getHandler());
            }
        }
    }
}
