/*
 * Process-wide entry point for event tracking. Callers take the singleton, call init once with a
 * Context, a common-properties provider and a remote service, then call track and identify, which
 * forward to the SDK object that init creates and starts. Batch size and send interval come from
 * optional providers each time the SDK asks, and the last value seen is cached as a fallback.
 * Calls made before init only log a warning.
 */
package app.analytics;

import android.content.Context;

import com.solsalix.common.newstatistic.NDAnalyticsSDK;
import com.solsalix.common.newstatistic.NDConfig;
import com.solsalix.common.newstatistic.utils.RemoteService;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.Logger;

public class StatisticsAgent {

    private static final String TAG = "NDStatistic.NDStatisticsAgent";

    public interface IntervalProvider {
        int get();
    }

    public interface BulkSizeProvider {
        int get();
    }

    /**
     * Read only inside init, so it must be set before the first init to reach the SDK config.
     */
    public boolean debugEnabled = false;
    public PropertiesProvider propertiesProvider;
    public IntervalProvider intervalProvider;
    public BulkSizeProvider bulkSizeProvider;
    /**
     * The last value returned to the SDK. It is used when no provider is set and compared with
     * each new value to decide whether to log a change.
     */
    public Integer cachedInterval;
    public Integer cachedBulkSize;

    public NDAnalyticsSDK sdk;
    public static StatisticsAgent instance = null;
    public DurationProvider durationProvider;

    /**
     * Creates the singleton on the first call; later calls return the same object.
     */
    public static StatisticsAgent getInstance() {
        if (instance == null) {
            synchronized (StatisticsAgent.class) {
                if (instance == null) {
                    instance = new StatisticsAgent();
                }
            }
        }
        return instance;
    }

    public void flush() {
        if (sdk != null) {
            sdk.flush();
        }
    }

    public long getDuration() {
        if (this.durationProvider != null) {
            return this.durationProvider.get();
        } else {
            return 0L;
        }
    }

    /**
     * 获取通用属性
     *
     * @return 通用属性
     */
    public JSONObject getCommonProperties() {
        if (propertiesProvider != null) {
            return propertiesProvider.get();
        } else {
            return null;
        }
    }

    public interface DurationProvider {
        long get();
    }

    public interface PropertiesProvider {
        JSONObject get();
    }

    /**
     * The properties provider is replaced on every call, even when the SDK already exists.
     * Creating and starting the SDK happen only on the first call that gets a config.
     */
    public void init(Context context, PropertiesProvider propertiesProvider, final RemoteService remoteService) {
        setPropertiesProvider(propertiesProvider);
        if (sdk == null) {
            final NDConfig sdkConfig = NDConfig.getInstance(context);
            // A null config ends init without creating the SDK, so a later call can try again.
            if (sdkConfig == null) {
                Logger.warn(TAG, "NDConfig initialized fail");
                return;
            }
            // Event times use a fixed time zone, whatever the device's setting.
            sdkConfig.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            sdkConfig.setMode(NDConfig.ModeEnum.NORMAL);
            sdkConfig.setDebugEnabled(debugEnabled);
            sdk = NDAnalyticsSDK.getInstance(sdkConfig, remoteService, new NDAnalyticsSDK.SendConfigProvider() {
                @Override
                public int getBulkSize() {
                    int items = 0;
                    if (bulkSizeProvider == null) {
                        items = cachedBulkSize == null ? 20 : cachedBulkSize;
                    } else {
                        items = bulkSizeProvider.get();
                    }
                    // Logs only when the size changes, so repeated identical values stay quiet.
                    if (cachedBulkSize == null || cachedBulkSize != items) {
                        Logger.info(TAG, "Current Send Server Bulk Size is == " + items);
                        cachedBulkSize = items;
                    }
                    return items;
                }

                @Override
                public int getSendInterval() {
                    int milli = 0;
                    if (intervalProvider == null) {
                        // With no provider, the last value seen is reused, or 60,000 ms if none
                        // was seen yet. Example: after a provider returned 30,000,
                        // setIntervalProvider(null) keeps 30,000 ms in use.
                        milli = cachedInterval == null ? 60 * 1000 : cachedInterval;
                    } else {
                        milli = intervalProvider.get();
                    }
                    if (cachedInterval == null || cachedInterval != milli) {
                        Logger.info(TAG, "Current Send Server Interval Time is == " + milli + "(ms)");
                        cachedInterval = milli;
                    }
                    return milli;
                }
            });
            this.sdk.start();
        } else {
            Logger.warn(TAG, "已经初始化SDK，请勿重复调用");
        }
    }

    /**
     * 停止服务
     *
     * @param context
     */
    public void stopService(Context context) {
        // Stops through the shared config only. sdk stays set, so a later init does not build a
        // new SDK.
        NDConfig sdkConfig = NDConfig.getInstance(context);
        if (sdkConfig != null) {
            sdkConfig.stop();
        }
    }

    /**
     * 重启服务
     *
     * @param context
     */
    public void restart(Context context, PropertiesProvider propertiesProvider, RemoteService remoteService) {
        NDConfig sdkConfig = NDConfig.getInstance(context);
        if (sdkConfig != null) {
            sdkConfig.resume();
        }
        // sdk is still set after stopService, so this init only swaps the properties provider and
        // logs the repeat-call warning. The actual resume is done by the config above.
        init(context, propertiesProvider, remoteService);
    }

    public void setDurationProvider(DurationProvider provider) {
        this.durationProvider = provider;
    }

    public void setPropertiesProvider(PropertiesProvider provider) {
        this.propertiesProvider = provider;
    }

    public void setIntervalProvider(IntervalProvider provider) {
        this.intervalProvider = provider;
    }

    public void track(String eventName, JSONObject properties) {
        trackInternal(eventName, properties, null, false);
    }

    public void trackInternal(String eventName, JSONObject properties, Long delay, boolean relative) {
        if (sdk != null) {
            // _duration is written into the caller's object only when both the object and delay
            // are present. track always passes a null delay, so it never adds the field.
            if (null != properties && null != delay) {
                try {
                    properties.put("_duration", delay);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            sdk.track(eventName, properties, relative);
        } else {
            Logger.warn(TAG, "请勿在初始化之前调用此方法");
        }
    }

    public void identify(String name) {
        if (sdk != null) {
            sdk.identify(name);
        } else {
            Logger.warn(TAG, "请勿在初始化之前调用此方法");
        }
    }

}
