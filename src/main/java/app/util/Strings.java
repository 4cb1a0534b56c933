/*
 * String helpers that catch every exception: format returns the template unchanged when formatting
 * fails, and parseIntOrNull returns null for null or non-numeric text, which FeatureFlags maps to
 * its defaults.
 */
package app.util;

import androidx.annotation.Nullable;

import com.model.base.BaseApp;

public class Strings {
    public static String format(String str, String arg) {
        try {
            return String.format(str, arg);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static String formatResource(int resId, String arg) {
        return format(getString(resId), arg);
    }

    public static String getString(int resId) {
        return BaseApp.app().getString(resId);
    }

    @Nullable
    public static Integer parseIntOrNull(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
