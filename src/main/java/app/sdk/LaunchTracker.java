/*
 * Process-wide static state; Analytics.isDebug reads debugEnabled.
 */
package app.sdk;

public class LaunchTracker {
    public static boolean debugEnabled;

    public static long launchTime;
}
