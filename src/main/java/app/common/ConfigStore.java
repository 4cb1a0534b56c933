/*
 * Reads the manifest meta-data once through PackageManager, caches the Bundle statically, and
 * converts entries to strings or ints, returning the caller's default for missing keys.
 */
package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Build-time settings read from the application's manifest meta-data.
 */
public class ConfigStore {

    /** Read once: the manifest does not change while the process lives. */
    public static Bundle metaData;

    public static Bundle getMetaData(Context context) {
        if (metaData == null) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            } catch (Exception e) {
                // Failures are not cached, so each call retries PackageManager; the same happens
                // while info.metaData stays null for an app without meta-data.
                return null;
            }
        }
        return metaData;
    }

    public static String getString(Context context, String key, String defValue) {
        Bundle data = getMetaData(context);
        if (data == null || !data.containsKey(key)) {
            return defValue;
        }
        Object value = data.get(key);
        // Any stored type is stringified, so an integer entry 100 yields "100".
        return value == null ? defValue : String.valueOf(value);
    }

    public static String getConfig(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        Bundle data = getMetaData(context);
        if (data == null || !data.containsKey(key)) {
            return defValue;
        }
        Object value = data.get(key);
        // Integers return as is; other values are trimmed and parsed, so " 7 " gives 7 while a
        // float 1.5 or a boolean gives defValue.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
