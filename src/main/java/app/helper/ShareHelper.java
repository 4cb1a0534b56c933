/*
 * Tracks and logs a share request. Then, if a live activity exists, it passes the request on the
 * UI thread to the ShareService method chosen by the type code, with the store listing URL as the
 * link.
 */
package app.helper;

import android.app.Activity;

import app.common.Logger;

import app.sdk.Analytics;

import com.model.base.BaseApp;

import java.util.HashMap;

public class ShareHelper {

    public static String getMarketShareUrl() {
        Logger.debug("App-ShareHelper", "getMarketShareUrl");
        // The Play Store listing link for this app's own package name, built afresh on each call.
        return "https://play.google.com/store/apps/details?id=" + BaseApp.app().getPackageName();
    }

    public static void share(int type, final String title, final String content, final String imgFile, String[] args,Integer requestCode) {
        Logger.log("shareApp---type:" + type + ",title:" + title + ",content:" + content + ",imgFile:" + imgFile);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "system");
        params.put("share_type", type + "");
        Analytics.trackEvent("share", params);
        // Null extra arguments become an empty array, so the logging loop and the share calls
        // never receive null.
        final String[] list = args == null ? new String[0] : args;
        for (int i = 0; i < list.length; i++) {
            Logger.log("args[" + i + "]:" + list[i]);
        }
        final Activity activity = BaseApp.getActivity();
        // The share event is tracked before this check, so it is counted even when no activity is
        // available to show the share.
        if (activity == null || activity.isFinishing())
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only codes 0 to 4 do anything; any other type is tracked and logged but shares
                // nothing. requestCode reaches only shareAll, and imgFile reaches only codes 2 to
                // 4.
                if (type == 0) {
                    ShareService.getInstance().shareAll(activity, title, content, ShareHelper.getMarketShareUrl(), list,requestCode);
                } else if (type == 1) {
                    ShareService.getInstance().shareWeChat(activity, title, content, ShareHelper.getMarketShareUrl(), list);
                } else if (type == 2) {
                    ShareService.getInstance().shareFacebook(activity, title, content, ShareHelper.getMarketShareUrl(), imgFile, list);
                } else if (type == 3) {
                    ShareService.getInstance().shareTwitter(activity, title, content, ShareHelper.getMarketShareUrl(), imgFile, list);
                } else if (type == 4) {
                    ShareService.getInstance().shareLine(activity, title, content, ShareHelper.getMarketShareUrl(), imgFile, list);
                }
            }
        });

    }
}
