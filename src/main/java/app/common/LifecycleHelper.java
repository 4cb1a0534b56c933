/*
 * Tracks whether any activity is visible by counting activity starts minus stops through one
 * shared callbacks object; the change from zero to one started activity calls listener.start() and
 * the change from one to zero calls listener.stop(). Counting only happens once the callbacks
 * returned by getLifecycleCallbacks are registered on the Application.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.plugin.callback.AppForegroundListener;

/**
 * Counts started activities and tells its listener when the app comes to the foreground
 * (start) or goes to the background (stop).
 */
public class LifecycleHelper {

    public static LifecycleHelper instance;

    public int startedCount = 0;
    public AppForegroundListener listener;

    public final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1 && listener != null) {
                listener.start();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Guards against a stop without a counted start, e.g. for an activity already started
            // before the callbacks were registered, so the count never drops below zero.
            if (startedCount > 0) {
                startedCount--;
                if (startedCount == 0 && listener != null) {
                    listener.stop();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static LifecycleHelper getInstance() {
        if (instance == null) {
            instance = new LifecycleHelper();
        }
        return instance;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return callbacks;
    }

    /**
     * Set after the first activity may already have started: then start() is called at once.
     */
    public void setListener(AppForegroundListener listener) {
        this.listener = listener;
        // Only a nonzero count is caught up; a listener set while in the background waits for the
        // next start.
        if (listener != null && startedCount > 0) {
            listener.start();
        }
    }
}
