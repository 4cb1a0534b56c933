/*
 * Application class that installs MultiDex and initializes PluginLifecycle services. initPlugins
 * sets the shared applicationInited flag, collects the non-null plugins from the ServiceLoader
 * cache, sorts them by descending plugin type and calls init on each with the application.
 * Activities call initPlugins themselves when the flag is still false.
 */
package com.base.app.combasic;

import android.app.Application;
import android.content.Context;

import app.plugin.PluginLifecycle;
import app.plugin.ServiceLoaderCache;

import com.model.base.BaseApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ServiceLoader;

public class ComApp extends BaseApp {
    public static boolean applicationInited;


    public static void initPlugins(Application application) {
        // Set before loading, so callers that check the flag skip a second initialization.
        applicationInited = true;
        ServiceLoader<PluginLifecycle> pluginList = ServiceLoaderCache.getInstance().getService(PluginLifecycle.class);
        if (pluginList != null) {
            List<PluginLifecycle> plugins = new ArrayList<>();
            for (PluginLifecycle plug : pluginList) {
                if (plug != null)
                    plugins.add(plug);
            }
            // higher plugin type first
            Collections.sort(plugins, new Comparator<PluginLifecycle>() {
                @Override
                public int compare(PluginLifecycle o1, PluginLifecycle o2) {
                    // Only the sign of the difference is used; e.g. types 3 and 1 give 2 > 0, so
                    // the type-3 plugin sorts first. Equal types keep loader order because
                    // Collections.sort is stable.
                    float result = o1.getPluginType() - o2.getPluginType();
                    if (result > 0)
                        return -1;
                    else if (result < 0)
                        return 1;
                    return 0;
                }
            });
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).init(application);
            }
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before onCreate runs initPlugins.
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlugins(this);
    }
}
