package app.analytics.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers for the analytics code.
 */
public class JsonUtils {

    /**
     * Copies every key of src into dst; keys already in dst are overwritten.
     */
    public static void merge(JSONObject src, JSONObject dst) throws JSONException {
        if (src == null || dst == null) {
            return;
        }
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values are put as they are, so a nested object ends up shared by src and dst.
            dst.put(key, src.get(key));
        }
    }
}
