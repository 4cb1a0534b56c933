package com.solsalix.common.newstatistic;

import app.analytics.StatisticsAgent;
import app.analytics.util.JsonUtils;
import app.common.Logger;

import com.solsalix.common.newstatistic.utils.RemoteService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Event queue of the statistics SDK. Each tracked event gets the StatisticsAgent common
 * properties; the queue is sent as one batch (a JSON array of events) through the RemoteService
 * when it reaches the bulk size, and every send interval. A batch that fails stays queued.
 */
public class NDAnalyticsSDK {

    private static final String TAG = "NDStatistic.NDAnalyticsSDK";

    public interface SendConfigProvider {
        int getBulkSize();

        /**
         * @return milliseconds between two sends
         */
        int getSendInterval();
    }

    public static NDAnalyticsSDK instance;

    public final NDConfig config;
    public final RemoteService remoteService;
    public final SendConfigProvider sendConfigProvider;
    public final List<JSONObject> queue = new ArrayList<>();
    /**
     * All sends run on this one thread, so two sends never overlap.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public volatile String userId = "";
    public boolean started;

    public NDAnalyticsSDK(NDConfig config, RemoteService remoteService, SendConfigProvider sendConfigProvider) {
        this.config = config;
        this.remoteService = remoteService;
        this.sendConfigProvider = sendConfigProvider;
    }

    public static synchronized NDAnalyticsSDK getInstance(NDConfig config, RemoteService remoteService, SendConfigProvider sendConfigProvider) {
        if (instance == null) {
            instance = new NDAnalyticsSDK(config, remoteService, sendConfigProvider);
        }
        return instance;
    }

    /**
     * Starts the periodic send.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        scheduleNext();
    }

    public void scheduleNext() {
        // The interval is read again on every round and floored at one second, so 0 or a negative
        // value gives 1000 ms.
        int interval = Math.max(1000, sendConfigProvider.getSendInterval());
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                send();
                // The next send is scheduled only after this one returns, so a slow request delays
                // the next round instead of stacking sends.
                scheduleNext();
            }
        }, interval, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the queue now (on the SDK thread).
     */
    public void flush() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send();
            }
        });
    }

    /**
     * @param relative unused by this queue: event times are always the device time
     */
    public void track(String eventName, JSONObject properties, boolean relative) {
        JSONObject event = new JSONObject();
        try {
            JSONObject common = StatisticsAgent.getInstance().getCommonProperties();
            if (common != null) {
                JsonUtils.merge(common, event);
            }
            if (properties != null) {
                JsonUtils.merge(properties, event);
            }
            // A new formatter is made per call because SimpleDateFormat must not be shared between
            // threads, and track may run on any thread.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            format.setTimeZone(config.getTimeZone());
            event.put("_event_id", eventName);
            event.put("_uuid", UUID.randomUUID().toString());
            event.put("_event_time", format.format(new Date()));
            if (userId != null && userId.length() > 0) {
                event.put("_user_id", userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int size;
        synchronized (queue) {
            queue.add(event);
            size = queue.size();
        }
        // The size is read under the lock, but flush runs outside it. With a bulk size of 0 or
        // less, every event flushes.
        if (size >= sendConfigProvider.getBulkSize()) {
            flush();
        }
    }

    public void identify(String name) {
        this.userId = name;
    }

    /**
     * Runs on the SDK thread. Events stay queued while sending is stopped or network requests are
     * off, and when the server does not accept the batch.
     */
    public void send() {
        if (!config.isRunning() || !config.networkRequestEnabled) {
            return;
        }
        List<JSONObject> batch;
        synchronized (queue) {
            if (queue.isEmpty()) {
                return;
            }
            // The lock is held only for this copy, never for the request, so track can keep adding
            // events while a batch is in flight.
            batch = new ArrayList<>(queue);
        }
        JSONArray data = new JSONArray();
        for (JSONObject event : batch) {
            data.put(event);
        }
        try {
            remoteService.sendPayload(config.getUrl(), data.toString(), config.isDebug(), null);
            synchronized (queue) {
                // This removes only the sent events. Events tracked during the request stay,
                // because each one has its own _uuid.
                queue.removeAll(batch);
            }
        } catch (Exception e) {
            // Any failure, including ServiceUnavailableException, keeps the whole batch for the
            // next round.
            Logger.warn(TAG, "send failed, " + batch.size() + " events kept: " + e.getMessage());
        }
    }
}
