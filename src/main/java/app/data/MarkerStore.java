/*
 * Keeps an in-memory map from key to a long value, created on first use by any method. A value of
 * -1 marks a key permanently; updateTimestamp stores the current time instead, which also replaces
 * a permanent mark.
 */
package app.data;

import java.util.HashMap;

public class MarkerStore  {
    public static MarkerStore instance;

    public static MarkerStore getInstance() {
        if (instance == null) {
            synchronized (MarkerStore.class) {
                if (instance == null) {
                    instance = new MarkerStore();
                }
            }
        }
        return instance;
    }

    public void markPermanent(String key) {
         if (markers == null) {
            markers = new HashMap<>();
        }
        markers.put(key, -1L);
    }


    public HashMap<String, Long> markers;


    public Long getTimestamp(String key) {
        if (markers == null) {
            markers = new HashMap<>();
        }
        if (markers.containsKey(key)) {
            return markers.get(key);
        }
        // An unknown key reads as 0, which isMarked treats as not marked.
        return 0l;
    }

    public void updateTimestamp(String key) {
        if (markers == null) {
            markers = new HashMap<>();
        }
        markers.put(key, System.currentTimeMillis());
    }

    public boolean isMarked(String key) {
        Long ct = getTimestamp(key);
        return ct != null && ct.longValue() == -1;
    }
}
