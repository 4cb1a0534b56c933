package com.solsalix.common.newstatistic;

import android.content.Context;

import app.analytics.SdkConfig;
import app.analytics.StatisticsAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * When the meta-data com.common.NDStatistics.EnableQuitSafely is on, queued events are sent when
 * the process exits.
 */
public class NDQuitSafelyService {

    /**
     * Keyed by the context exactly as given, unlike NDConfig, so two contexts get two services.
     */
    public static final Map<Context, NDQuitSafelyService> instances = new HashMap<>();

    public final Context context;
    public boolean started;

    public NDQuitSafelyService(Context context) {
        this.context = context;
    }

    public static NDQuitSafelyService getInstance(Context context) {
        synchronized (instances) {
            NDQuitSafelyService service = instances.get(context);
            if (service == null) {
                service = new NDQuitSafelyService(context);
                instances.put(context, service);
            }
            return service;
        }
    }

    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        // The flag is read once, at the first start, and a later change has no effect. The hook
        // goes through StatisticsAgent.
        if (SdkConfig.getInstance(context).isQuitSafelyEnabled()) {
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    StatisticsAgent.getInstance().flush();
                }
            }, "NDQuitSafely"));
        }
    }
}
