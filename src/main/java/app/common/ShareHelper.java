/*
 * Starts other apps through implicit intents; a null activity makes both methods return without
 * doing anything.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Shares a link as text and opens an app's store page.
 */
public class ShareHelper {

    public static void share(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        // createChooser shows the app picker even when the user has a default app for sharing
        // text.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens the store app on the package's page, else the store web page.
     */
    public static void openStore(Activity activity, String pkg) {
        if (activity == null) {
            return;
        }
        try {
            // The market scheme needs a store app; without one startActivity throws and the catch
            // opens the web page instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If nothing can open the web page either, the failure is swallowed and nothing is
                // shown.
                activity.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
