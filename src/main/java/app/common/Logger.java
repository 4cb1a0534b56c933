/*
 * Writes to Android's Log: the debug and info methods print only while the static debug flag is
 * on, whereas warn and error always print. Methods without a tag use "App".
 */
package app.common;

import android.util.Log;

/**
 * Log output shared by the app and the analytics code; silent unless debug is on.
 */
public class Logger {

    public static final String TAG = "App";

    /**
     * Read by EventTracker as the analytics logging switch; set through setEnabled.
     */
    public static boolean debug;

    public static void setEnabled(boolean enabled) {
        debug = enabled;
    }

    public static void log(String msg) {
        // String.valueOf lets a null message print as "null".
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    /**
     * Same output as log(String); debug(tag, msg) and debugTag likewise match logWithTag.
     */
    public static void debug(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void debugTag(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        // Not gated by the debug flag, so warnings print even after setEnabled(false).
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warnTag(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
