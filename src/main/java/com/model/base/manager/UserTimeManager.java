package com.model.base.manager;

import android.app.Application;

/**
 * Holds the application for user-time tracking; the time itself is reported by the analytics
 * service (app_run events).
 */
public class UserTimeManager {

    public static UserTimeManager instance;

    public Application application;

    public static UserTimeManager getInstance() {
        if (instance == null) {
            instance = new UserTimeManager();
        }
        return instance;
    }

    public void init(Application app) {
        this.application = app;
    }
}
