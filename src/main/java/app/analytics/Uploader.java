package app.analytics;

import android.content.Context;

import app.common.Logger;

import com.solsalix.common.newstatistic.NDUserInfoConfig;
import com.solsalix.common.newstatistic.utils.RemoteService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Sends user-info payloads through the RemoteService on a worker thread, to the URL of the
 * NDUserInfoConfig of the given name. A payload the server does not accept is sent again after
 * getUploadInterval() ms, at most getRetryCount() more times. Subclasses supply the service and the
 * limits.
 */
public class Uploader {

    private static final String TAG = "NDStatistic.Uploader";

    /**
     * Keyed by the Context object passed in, so an activity and the application get separate
     * uploaders, each with its own worker thread.
     */
    public static final Map<Context, Uploader> instances = new HashMap<>();

    public final Context context;
    /**
     * One thread, so uploads and their retries run one at a time and send never runs twice at once
     * on the same instance.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public String name;

    public Uploader(Context context) {
        this.context = context;
    }

    public static Uploader getInstance(Context context) {
        synchronized (instances) {
            Uploader uploader = instances.get(context);
            if (uploader == null) {
                uploader = new Uploader(context);
                instances.put(context, uploader);
            }
            return uploader;
        }
    }

    /**
     * Name of the config whose URL is used when upload gets no name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param force unused: every upload is sent at once
     */
    public void upload(final JSONObject data, final String name, boolean force) {
        // The name is fixed here, on the caller's thread, so a later setName does not redirect a
        // payload already queued.
        final String configName = name != null ? name : this.name;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                send(data, configName, 0);
            }
        });
    }

    public void send(final JSONObject data, final String configName, final int attempt) {
        RemoteService service = getRemoteService();
        // The payload is dropped, not retried. The base class returns null here, so only a
        // subclass that supplies a service sends anything.
        if (service == null) {
            return;
        }
        NDUserInfoConfig config = NDUserInfoConfig.getInstanceForKey(context, configName);
        // An unknown config name still sends, to an empty URL, with debug off and no socket
        // factory.
        String url = config == null ? "" : config.getUrl();
        try {
            service.sendPayload(url, data.toString(), config != null && config.isDebug(), config == null ? null : config.getSslSocketFactory());
        } catch (Exception e) {
            Logger.warn(TAG, "upload failed (" + (attempt + 1) + "): " + e.getMessage());
            // attempt counts from 0. With a retry count of 2, attempts 0, 1 and 2 are made, logged
            // as 1 to 3, and then the payload is dropped.
            if (attempt < getRetryCount()) {
                executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        send(data, configName, attempt + 1);
                    }
                }, getUploadInterval(), TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Called after an upload was started because it was due.
     */
    public void onUpload() {
    }

    /**
     * Whether an upload is due (first install or new version).
     */
    public boolean isUploadDue() {
        return false;
    }

    public int getRetryCount() {
        return 0;
    }

    public RemoteService getRemoteService() {
        return null;
    }

    /**
     * @return milliseconds between two attempts
     */
    public int getUploadInterval() {
        return 60 * 1000;
    }
}
