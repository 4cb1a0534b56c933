package app.analytics.util;

/**
 * String helpers for the analytics code.
 */
public class StringHelper {

    /**
     * Hidden strings stay as written: no decoding is done, the argument is returned unchanged.
     */
    public static String decode(String str) {
        return str;
    }

    /**
     * null stays null; anything else becomes its string form.
     */
    public static String asString(Object obj) {
        return obj == null ? null : String.valueOf(obj);
    }

    /**
     * Numbers give their int value, strings are parsed; anything else, or a failed parse, gives
     * the default.
     */
    public static int toInt(Object obj, int defValue) {
        if (obj == null) {
            return defValue;
        }
        if (obj instanceof Number) {
            // Fractions are cut toward zero, e.g. 3.9 gives 3. A Long beyond the int range wraps.
            return ((Number) obj).intValue();
        }
        try {
            // Only whole numbers parse: " 42 " gives 42, while "3.5" gives the default.
            return Integer.parseInt(String.valueOf(obj).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
