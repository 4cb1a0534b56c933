/*
 * Lazily creates one shared Gson instance on first use and serializes any object to a JSON string
 * through it.
 */
package app.common;

import com.google.gson.Gson;

public class GsonUtils {

    public static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static String toJson(Object resp) {
        return getGson().toJson(resp);
    }
}
