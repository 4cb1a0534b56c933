package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import app.common.LanguageUtils;
import app.common.PushDayManager;
import app.common.VersionUtils;

import java.util.TimeZone;
import java.util.UUID;

/**
 * App and device facts for the analytics payloads.
 */
public class AppInfoUtil {

    public static final String SP_NAME = "NSStatistics_AppInfo";

    /** Read once: the install times cannot change while the process lives. */
    public static PackageInfo packageInfo;

    public static PackageInfo getPackageInfo(Context context) {
        if (packageInfo == null) {
            try {
                // A failed lookup is not cached and is tried again on the next call.
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }
        return packageInfo;
    }

    /**
     * Time of the first install of this package, in ms.
     */
    public static long getFirstInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info is unavailable; it is not a real time.
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * Time the installed version was installed (updated), in ms.
     */
    public static long getInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.lastUpdateTime;
    }

    /**
     * Version name this install started with, stored on first use.
     */
    public static String getInstallVersion(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Stored on the first call, not at install. After an update with no earlier call, the
        // updated version is recorded.
        String version = sp.getString("install_version", null);
        if (version == null) {
            String name = VersionUtils.getInstance().getVersionName(context);
            // A missing version name is stored as "" so it is not looked up again.
            version = name == null ? "" : name;
            sp.edit().putString("install_version", version).apply();
        }
        return version;
    }

    /**
     * Random id made once per install and kept.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            // A new id is made once app data is cleared or the app is reinstalled.
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getLanguage(Context context) {
        return LanguageUtils.getLanguage();
    }

    /**
     * Time zone id of the device, e.g. "Europe/Berlin".
     */
    public static String getZone(Context context) {
        return TimeZone.getDefault().getID();
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Empty string instead of null when the system gives no id.
        return id == null ? "" : id;
    }

    /**
     * Current offset of the device time zone from UTC, in hours (e.g. 5.5).
     */
    public static float getZoneOffset() {
        // The offset at this moment, so daylight saving is included. E.g. 19800000 ms gives 5.5,
        // and a +1 zone gives 2.0 in summer time.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;
    }

    /**
     * Launches so far, the same counter as PushDayManager.
     */
    public static int getLaunchCount(Context context) {
        // Creates the PushDayManager if needed, and creating it counts a launch.
        return PushDayManager.getInstance(context).getLaunchCount();
    }

    /**
     * Parses a number in the given radix; anything unparsable gives Integer.MIN_VALUE.
     */
    public static int parseInt(Object value, int radix) {
        try {
            // Surrounding spaces are ignored, e.g. ("ff", 16) gives 255 and ("1.5", 10) gives
            // MIN_VALUE. An input that really is MIN_VALUE cannot be told from a failure.
            return Integer.parseInt(String.valueOf(value).trim(), radix);
        } catch (Exception e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Pairs with the native encoder (ComAppEnv); no decoding is done, the argument is returned
     * unchanged.
     */
    public static String decode(String str) {
        return str;
    }
}
