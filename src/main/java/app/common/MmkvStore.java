/*
 * Reads and writes int, long, String, boolean and float values in MMKV key-value stores through a
 * lazily created singleton. The plain get/put methods always open the store named by
 * DEFAULT_STORE_ID. The ...InStore variants take a store id and fall back to those default-store
 * methods when the id is null or empty. Each call looks up its store again with MMKV.mmkvWithID
 * rather than keeping a handle, so MMKV must be initialized before the first call.
 */
package app.common;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class MmkvStore {

    /**
     * Store id used by every method without a storeId parameter, and by the InStore methods when
     * storeId is empty; changing it sends those reads and writes to another store.
     */
    public static String DEFAULT_STORE_ID = "APP_DATA";

    public static MmkvStore instance;

    public static MmkvStore getInstance() {
        if (null == instance) {
            instance = new MmkvStore();
        }
        return instance;
    }

    /**
     * Example: storeId "" reads key from the default store, while storeId "X" reads the same key
     * from store X, so a value written to one store is not visible in the other.
     */
    public int getIntInStore(String storeId, String key, int defaultValue) {
        if (TextUtils.isEmpty(storeId)) {
            return getInt(key, defaultValue);
        } else {
            MMKV mmkv = MMKV.mmkvWithID(storeId);
            return mmkv.getInt(key, defaultValue);
        }
    }

    public int getInt(String key, int defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return mmkv.getInt(key, defaultValue);
    }

    public void putIntInStore(String storeId, String key, int value) {
        if (TextUtils.isEmpty(storeId)) {
            putInt(key, value);
        } else {
            MMKV mmkv = MMKV.mmkvWithID(storeId);
            mmkv.edit().putInt(key, value).apply();
        }
    }

    public void putInt(String key, int value) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        mmkv.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return mmkv.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        mmkv.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return mmkv.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        mmkv.edit().putString(key, value).apply();
    }

    public String getStringInStore(String storeId, String key, String defaultValue) {
        if (TextUtils.isEmpty(storeId)) {
            return getString(key, defaultValue);
        } else {
            MMKV mmkv = MMKV.mmkvWithID(storeId);
            return mmkv.getString(key, defaultValue);
        }
    }

    public void putStringInStore(String storeId, String key, String value) {
        if (TextUtils.isEmpty(storeId)) {
            putString(key, value);
        } else {
            MMKV mmkv = MMKV.mmkvWithID(storeId);
            mmkv.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return mmkv.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        mmkv.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        MMKV mmkv = MMKV.mmkvWithID(DEFAULT_STORE_ID);
        return mmkv.getFloat(key, defaultValue);
    }
}
