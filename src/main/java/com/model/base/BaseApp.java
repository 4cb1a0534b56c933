package com.model.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the process-wide application, the main activity and the start
 * activity for the static helpers.
 */
public class BaseApp extends Application {
    public static BaseApp app;
    public static Activity activity;
    public static Activity startActivity;

    public static BaseApp app() {
        return app;
    }

    public static void setApp(Application application) {
        app = (BaseApp) application;
    }

    /**
     * The main activity; null until one is created, which the start screen reads as a cold start.
     */
    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    public static void setStartActivity(Activity act) {
        startActivity = act;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well, since setApp runs only when the process-init plugin is registered.
        app = this;
    }
}
