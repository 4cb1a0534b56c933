/*
 * Lazily created singleton that keeps parsed objects in a plain in-memory map, passes string
 * persistence to MmkvStore and passes encrypted asset reads to AssetStore. The repository checks
 * the map first, then the stored strings, then the assets.
 */
package app.lanlezo.data;


import app.common.MmkvStore;
import app.data.AssetStore;

import com.model.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

public class DataCache {

    public static DataCache instance;

    public Map<String, Object> values = new HashMap<>();

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    public <T> T get(String key) {
        // Unchecked cast: the caller chooses T, so a value of the wrong type only fails, with
        // ClassCastException, where the result is assigned.
        return (T) values.get(key);
    }

    public String getStoredString(String key) {
        return MmkvStore.getInstance().getString(key, "");
    }

    public String readJsonAsset(String path) {
        return AssetStore.getInstance().readEncryptedAsset(BaseApp.app(), path);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void storeString(String key, String value) {
        MmkvStore.getInstance().putString(key, value);
    }

}
