package app.plugin.common;

import android.app.Activity;

import app.common.ShareHelper;

/**
 * Store rating: opens the app-store listing of a package.
 */
public class AppRater {

    /**
     * Opens the store page of pkg, which can be any package.
     */
    public static void rate(Activity activity, String pkg, String channel) {
        ShareHelper.openStore(activity, pkg);
    }
}
