/*
 * Keeps one configuration object per application context and user id, cached in a static two-level
 * map so repeated lookups return the same object. Building one loads stored preferences under a
 * key made from a prefix and the user id, and takes the default endpoint when no URL is given.
 * Callers then read the mode, time zone and socket factory, and check network types against a bit
 * mask. The time zone, socket factory and mask checks lock the instance, while mode and enabled
 * are volatile.
 */
package com.solsalix.common.newstatistic;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.PreferencesLoader;
import app.analytics.SdkConfig;
import app.analytics.util.StringHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLSocketFactory;

public class NDUserInfoConfig {

    public static final String keyPrefix = StringHelper.decode("gifnocofniresu.scitsitatsdn.tsebodew.moc");
    public static final String defaultUrl = StringHelper.decode("2Vtroper/vreStatSresU/nc.moc.tsebodew.tneve//:sptth");
    public static final PreferencesLoader preferencesLoader = new PreferencesLoader();
    /**
     * The outer key is the application context and the inner key is the user id; getInstance locks
     * this map for every read and write.
     */
    public static final Map<Context, Map<String, NDUserInfoConfig>> instances = new HashMap<Context, Map<String, NDUserInfoConfig>>();
    public final String url;
    public final Context appContext;
    public final String userId;
    public volatile ModeEnum mode = ModeEnum.NORMAL;
    public volatile boolean enabled;
    public TimeZone timeZone;
    public SSLSocketFactory sslSocketFactory;
    public boolean reportEnabled = false;
    /**
     * A value of 30 is 2+4+8+16, so 3G, 4G, WIFI and 5G pass while 2G (flag 1) does not.
     */
    public int networkMask = 30;
    public final SdkConfig sdkConfig;

    public NDUserInfoConfig(Context context, String userId, String url) {
        this.appContext = context.getApplicationContext();
        preferencesLoader.load(this.appContext, keyPrefix + "_" + userId);
        this.sdkConfig = SdkConfig.getInstance(this.appContext);
        this.userId = userId;
        // A null or empty url falls back to defaultUrl.
        this.url = TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    public static NDUserInfoConfig getDefaultInstance(Context ctx) {
        try {
            return getInstance(ctx, "111111", defaultUrl);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static NDUserInfoConfig getInstanceForKey(Context ctx, String key) {
        try {
            return getInstance(ctx, key, defaultUrl);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The context is first turned into its application context, so different contexts of the same
     * application share one map.
     */
    public static NDUserInfoConfig getInstance(final Context ctx, String userId, String url) {
        Context appContext = ctx.getApplicationContext();
        synchronized (instances) {
            Map<String, NDUserInfoConfig> map = instances.get(appContext);
            if (map == null) {
                map = new HashMap<String, NDUserInfoConfig>();
                instances.put(appContext, map);
            }
            // The url is used only when the instance is first created; a later call with the same
            // userId and a different url returns the existing instance with its first url.
            NDUserInfoConfig instance = map.get(userId);
            if (instance == null) {
                instance = new NDUserInfoConfig(appContext, userId, url);
                map.put(userId, instance);
            }
            return instance;
        }
    }

    // Maps a network type name to its bit in networkMask.
    public final int networkFlag(String name) {
        if ("NULL".equals(name)) {
            // NULL and any unknown name give 255, which overlaps every nonzero mask.
            return 255;
        } else if ("WIFI".equals(name)) {
            return 8;
        } else if ("2G".equals(name)) {
            return 1;
        } else if ("3G".equals(name)) {
            return 2;
        } else if ("4G".equals(name)) {
            return 4;
        } else if ("5G".equals(name)) {
            return 16;
        }
        return 255;
    }

    public TimeZone getTimeZone() {
        synchronized (this) {
            // When no zone has been set, the device default is read again on each call.
            return this.timeZone == null ? TimeZone.getDefault() : this.timeZone;
        }
    }

    public void setTimeZone(TimeZone timeZone) {
        synchronized (this) {
            this.timeZone = timeZone;
        }
    }

    public ModeEnum getMode() {
        return this.mode;
    }

    public SSLSocketFactory getSslSocketFactory() {
        synchronized (this) {
            return this.sslSocketFactory;
        }
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isDebug() {
        return ModeEnum.DEBUG.equals(this.mode);
    }

    public boolean isDebugOnly() {
        return ModeEnum.DEBUG_ONLY.equals(this.mode);
    }

    public boolean isNormal() {
        return ModeEnum.NORMAL.equals(this.mode);
    }

    public boolean isNetworkAllowed(String networkName) {
        synchronized (this) {
            // For example, "2G" gives 1 & 30 = 0, so it is refused, and "WIFI" gives 8 & 30 = 8,
            // so it is allowed.
            return (this.networkFlag(networkName) & this.networkMask) != 0;
        }
    }

    public boolean isReportable() {
        // This is true only when enabled and the mode is DEBUG or DEBUG_ONLY; NORMAL always gives
        // false.
        return this.enabled && (this.isDebug() || this.isDebugOnly());
    }

    public enum ModeEnum {
        NORMAL, DEBUG, DEBUG_ONLY;

        private ModeEnum() {
        }
    }
}
