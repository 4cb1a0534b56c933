/*
 * Reads a boolean from the private preferences file user_state through a lazily created shared
 * instance. The flag stays false until something stores true under the key registered.
 */
package app.plugin.common;

import android.content.Context;

/**
 * Whether this install has registered (logged in) once; persisted.
 */
public class UserStateHelper {

    public static final String SP_NAME = "user_state";
    public static final String KEY_REGISTERED = "registered";

    public static UserStateHelper instance;

    public static UserStateHelper getInstance() {
        if (instance == null) {
            instance = new UserStateHelper();
        }
        return instance;
    }

    public boolean isRegistered(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_REGISTERED, false);
    }

}
