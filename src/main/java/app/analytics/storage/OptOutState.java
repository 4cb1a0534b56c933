package app.analytics.storage;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * Whether user-info upload is allowed for this instance (true unless switched off); kept in the
 * instance's preferences.
 */
public class OptOutState {

    public static final String KEY = "opt_out_state";

    public final Future<SharedPreferences> preferences;

    public OptOutState(Future<SharedPreferences> preferences) {
        this.preferences = preferences;
    }

    public boolean get() {
        try {
            // An unreadable store counts as allowed, the same as a missing key.
            return preferences.get().getBoolean(KEY, true);
        } catch (Exception e) {
            return true;
        }
    }
}
