/*
 * Holds analytics settings read once from the app's manifest meta-data, with one shared instance
 * per application context. It also stores a timestamp for each name, which is used to decide when
 * stored data has aged out. getInstance creates the instance on first use under a lock, and the
 * constructor falls back to defaults when meta-data is missing or not positive. isExpired and
 * saveSwipeTime share a lazily opened preferences file through getLastSwipeTime and putSwipeTime.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {


    /**
     * One instance per application context, so any Context of the app gets the same instance.
     */
    public static final Map<Context, SdkConfig> INSTANCES = new HashMap<>();

    public final boolean enableQuitSafely;
    public final int quitSafelyTimeout;
    public final int minimumDatabaseLimit;
    public final int retentionDays;
    public final String mainProcessName;

    /**
     * Opened on first use by getLastSwipeTime or putSwipeTime and reused after that.
     */
    public SharedPreferences preferences;

    public static SdkConfig getInstance(Context context) {
        // Keying by the application context makes an Activity and its Application map to the same
        // entry.
        context = context.getApplicationContext();
        synchronized (INSTANCES) {
            SdkConfig result = INSTANCES.get(context);
            if (result == null) {
                result = new SdkConfig(context);
                INSTANCES.put(context, result);
            }
            return result;
        }
    }

    public SdkConfig(Context context) {
        final String appPackageName = context.getApplicationContext().getPackageName();
        String metaMainProcessName = null;
        int metaRetentionDays = 0;
        int metaQuitSafelyTimeout = 0;
        int metaMinimumDatabaseLimit = 0;
        boolean metaEnableQuitSafely = false;
        Bundle configBundle = null;
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(appPackageName, PackageManager.GET_META_DATA);
            configBundle = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup, or an app with no meta-data, gets an empty bundle, so every read below
        // returns its default.
        if (configBundle == null) {
            configBundle = new Bundle();
        }

        metaMainProcessName = configBundle.getString("com.common.NDStatistics.MainProcessName");

        metaRetentionDays = configBundle.getInt("com.common.NDStatistics.RetentionDays", 15);
        // Zero or negative retention falls back to 15 days. The timeout (2000) and database limit
        // (32) below follow the same rule.
        metaRetentionDays = metaRetentionDays > 0 ? metaRetentionDays : 15;

        metaEnableQuitSafely = configBundle.getBoolean("com.common.NDStatistics.EnableQuitSafely", false);

        metaQuitSafelyTimeout = configBundle.getInt("com.common.NDStatistics.QuitSafelyTimeout", 2000);
        metaQuitSafelyTimeout = metaQuitSafelyTimeout > 0 ? metaQuitSafelyTimeout : 2000;

        metaMinimumDatabaseLimit = configBundle.getInt("com.common.NDStatistics.MinimumDatabaseLimit", 32);
        metaMinimumDatabaseLimit = metaMinimumDatabaseLimit > 0 ? metaMinimumDatabaseLimit : 32;

        // Logging changes only when the key is present, so an absent key leaves the Logger's
        // current setting alone.
        if (configBundle.containsKey("com.common.NDStatistics.EnableTrackLogging")) {
            boolean mEnableTrackLogging = configBundle.getBoolean("com.common.NDStatistics.EnableTrackLogging", false);
            Logger.setEnabled(mEnableTrackLogging);
        }

        mainProcessName = metaMainProcessName;
        retentionDays = metaRetentionDays;
        enableQuitSafely = metaEnableQuitSafely;
        quitSafelyTimeout = metaQuitSafelyTimeout;
        minimumDatabaseLimit = metaMinimumDatabaseLimit;

    }

    public final long getLastSwipeTime(Context context, String name) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        // The key is the fixed prefix plus the name, and a name that was never saved reads as 0.
        return preferences.getLong("Swipe_Time_Limit_KEY" + name, 0);
    }

    public final void putSwipeTime(String userId, long value, Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("NSStatistics_NDContextConfig", Context.MODE_PRIVATE);
        }
        preferences.edit().putLong("Swipe_Time_Limit_KEY" + userId, value).apply();
    }

    public long getRetentionMillis() {
        // Long arithmetic; the default of 15 days gives 1,296,000,000 ms.
        return retentionDays * 24L * 60 * 60 * 1000;
    }

    /**
     * Gets database bytes limit.
     *
     * @return the minimum database bytes limit
     */
    public int getDatabaseLimitBytes() {
        // The setting is in megabytes, so 32 gives 33,554,432 bytes. The multiplication is in int,
        // so the result fits only for settings below 2048.
        return minimumDatabaseLimit * 1024 * 1024;
    }

    /**
     * Gets timeout of quit safely
     *
     * @return the quit safely timeout
     */
    public int getQuitSafelyTimeout() {
        return quitSafelyTimeout;
    }

    /**
     * Get whether quit safely is enabled
     *
     * @return boolean
     */
    public boolean isQuitSafelyEnabled() {
        return enableQuitSafely;
    }


    public boolean isExpired(Context context, String name) {
        long lastSwipeTime = getLastSwipeTime(context, name);
        long current = System.currentTimeMillis();
        // An unseen name (0), or a stored time ahead of the clock, is reset to now and counts as
        // not expired, so the retention window starts from this call.
        if (lastSwipeTime == 0 || lastSwipeTime > current) {
            putSwipeTime(name, current, context);
            return false;
        }
        // A name is expired once its stored time is more than the retention span in the past. With
        // 15 days, a time stored 16 days ago is expired and one stored 14 days ago is not.
        return current - getRetentionMillis() > lastSwipeTime;

    }

    public void saveSwipeTime(Context context, String name) {
        long current = System.currentTimeMillis();
        putSwipeTime(name, current, context);
    }

}
