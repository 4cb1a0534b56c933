/*
 * Process-wide set of named boolean flags backed by a ConcurrentHashMap, so markFlag, clearFlag
 * and isFlagSet can be called from any thread.
 */
package app.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagStore {
    public static volatile FlagStore instance;

    public static FlagStore getInstance() {
        if (instance == null) {
            synchronized (FlagStore.class) {
                if (instance == null) {
                    instance = new FlagStore();
                }
            }
        }
        return instance;
    }

    public FlagStore() {
    }

    public Map<String, Boolean> flags = new ConcurrentHashMap<>();


    public void markFlag(String key) {
        flags.put(key, true);
    }


    public void clearFlag(String key) {
        flags.remove(key);
    }


    public boolean isFlagSet(String key) {
        // True only for a key mapped to TRUE; a missing key gives false, and a null key throws
        // because ConcurrentHashMap rejects nulls.
        return flags.containsKey(key) && Boolean.TRUE.equals(flags.get(key));
    }
}
