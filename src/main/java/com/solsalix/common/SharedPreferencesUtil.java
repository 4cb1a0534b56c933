package com.solsalix.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept by the online-config client (server time, time zone).
 */
public class SharedPreferencesUtil {

    public static final String SP_NAME = "solsalix_common";

    public static SharedPreferencesUtil instance;

    /**
     * Lazily created and holds no state. Every call opens the file named SP_NAME from the context
     * it is given.
     */
    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesUtil();
        }
        return instance;
    }

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public void setLong(Context context, String key, long value) {
        // apply() writes asynchronously. getLong sees the new value at once, but the disk write
        // may finish later.
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
