package app.analytics.storage;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Stored super properties (a JSON object) of a user-info instance.
 */
public class PropertiesStorage {

    public static final String KEY = "super_properties";

    public final Future<SharedPreferences> preferences;

    public PropertiesStorage(Future<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    /**
     * @return the stored properties, an empty object when none or unreadable
     */
    public JSONObject read() {
        try {
            String json = preferences.get().getString(KEY, null);
            if (json != null) {
                return new JSONObject(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the stored text is not a JSON object. A corrupt entry then reads as no
        // properties until write replaces it.
        return new JSONObject();
    }

    public void write(JSONObject properties) {
        try {
            // If the preferences cannot be had, the trace is printed and nothing is stored.
            preferences.get().edit().putString(KEY, properties.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
