package com.solsalix.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Settings of the event SDK (one per application context): time zone, mode, debug, and whether
 * sending is running (stop / resume) and network requests are allowed.
 */
public class NDConfig {

    public enum ModeEnum {
        NORMAL, DEBUG, DEBUG_ONLY
    }

    /**
     * Keyed by application context, so every activity of the app shares one config.
     */
    public static final Map<Context, NDConfig> instances = new HashMap<>();

    public final Context context;
    public volatile TimeZone timeZone;
    public volatile ModeEnum mode = ModeEnum.NORMAL;
    public volatile boolean debugEnabled;
    public volatile boolean running = true;
    public volatile boolean networkRequestEnabled = true;
    public String url = "";

    public NDConfig(Context context) {
        this.context = context;
    }

    public static NDConfig getInstance(Context context) {
        if (context == null) {
            // A null context gives a null config, not an exception.
            return null;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (instances) {
            NDConfig config = instances.get(appContext);
            if (config == null) {
                config = new NDConfig(appContext);
                instances.put(appContext, config);
            }
            return config;
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZone() {
        // Without a set zone, the device zone at call time is used.
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public ModeEnum getMode() {
        return mode;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public boolean isDebug() {
        // Debug is on when the flag is set or the mode is DEBUG or DEBUG_ONLY.
        return debugEnabled || mode != ModeEnum.NORMAL;
    }

    /**
     * Stops sending; queued events are kept.
     */
    public void stop() {
        running = false;
    }

    public void resume() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Allows or forbids network requests of the SDK.
     */
    public void setNetworkRequestEnabled(boolean enabled) {
        networkRequestEnabled = enabled;
    }

    public String getUrl() {
        return url;
    }
}
