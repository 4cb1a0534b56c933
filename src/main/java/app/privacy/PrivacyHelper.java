/*
 * Opens the privacy policy or terms of service page through a VIEW intent. Each opener reads the
 * URL from online config and from ConfigStore and prefers a non-empty online value. It does
 * nothing when both are empty.
 */
package app.privacy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.common.ConfigStore;
import app.common.Logger;
import app.common.OnlineConfigUtils;

public class PrivacyHelper {

    public void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.logWithTag("PrivacyHelper", "open browser but url is null");
            return;
        }
        try {
            String trim = url.trim();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(trim);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Failures to start the activity, such as ActivityNotFoundException when nothing
            // handles the URI, are logged rather than thrown.
            e.printStackTrace();
        }
    }

    public void openPrivacyPolicy(Activity activity) {
        String config = OnlineConfigUtils.getOnlineConfig(activity, "PrivacyPolicyUrl", "");
        Logger.log("getConfigParams PrivacyPolicyUrl " + config);

        String config2 = ConfigStore.getConfig(activity, "PrivacyPolicyUrl", "");
        // The online value overrides the local one. With the online value empty and the local one
        // set, the local URL is used; with both set, the online URL is used.
        if (!config.isEmpty()) {
            config2 = config;
        }
        if (!config2.isEmpty()) {
            openUrl(activity, config2);
        }
    }

    public void openTermsOfService(Activity activity) {
        String config = OnlineConfigUtils.getOnlineConfig(activity, "TermsServiceUrl", "");
        Logger.log("getConfigParams TermsServiceUrl " + config);

        String config2 = ConfigStore.getConfig(activity, "TermsServiceUrl", "");
        if (!config.isEmpty()) {
            config2 = config;
        }
        if (!config2.isEmpty()) {
            openUrl(activity, config2);
        }
    }
}
