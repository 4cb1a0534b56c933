package app.analytics.util;

import java.util.Iterator;

import app.common.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks property objects before they are stored or sent: keys must be non-empty names of
 * letters, digits and '_' (system keys start with '_'), values must be plain JSON values.
 */
public class JsonChecker {

    public static boolean isValid(JSONObject properties) {
        if (properties == null) {
            return false;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // '+' rejects the empty key. A leading '_' passes too, so system keys are accepted
            // here like any other.
            if (key == null || !key.matches("[A-Za-z0-9_]+")) {
                Logger.warn("JsonChecker", "invalid property name: " + key);
                return false;
            }
            Object value = properties.opt(key);
            // Nested objects and arrays pass without their contents being checked.
            if (!(value == null || value == JSONObject.NULL || value instanceof String || value instanceof Number
                    || value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray)) {
                Logger.warn("JsonChecker", "invalid property value of " + key);
                return false;
            }
        }
        return true;
    }
}
